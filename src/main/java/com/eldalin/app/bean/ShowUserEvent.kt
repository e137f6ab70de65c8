package com.eldalin.app.bean

/**
 * Asks the live room to open the user card of userId.
 */
class ShowUserEvent(var userId: String)
