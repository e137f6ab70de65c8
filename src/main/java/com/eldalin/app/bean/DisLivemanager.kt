/*
 * Empty class with no members or constructor parameters at all.
 */
package com.eldalin.app.bean

class DisLivemanager
