package com.eldalin.app.event

/**
 * EventBus notice that square/follow lists should refresh: GZ after a follow change, PUSH after a
 * new post.
 */
class NormalEvent(val event: Int) {
    companion object {
        const val GZ = 1
        const val PUSH = 2
    }
}
