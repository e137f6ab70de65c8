/*
 * Event carrying a type string, empty unless one is given.
 */
package com.eldalin.app.bean

class DisDiaEvent(var type: String = "")
