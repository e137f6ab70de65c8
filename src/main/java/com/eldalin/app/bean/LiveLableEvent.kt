/*
 * Event wrapping one label name string, required at construction.
 */
package com.eldalin.app.bean

class LiveLableEvent(var lableName: String)
