// Stand-in for the paging library's HintHandler.State (shrunk name): not the real library.
package com.google.firebase.messaging

import pager.AccessHint
import paging.HintState
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class v_2(@JvmField val owner: Any?) {
    @JvmField val e = HintState()
    @JvmField val i = HintState()
    @JvmField var lastAccessHint: AccessHint? = null
    private val lock = ReentrantLock()

    fun m(accessHint: AccessHint?, block: (Any?, Any?) -> Unit) = lock.withLock {
        if (accessHint != null) lastAccessHint = accessHint
        block(e, i)
    }
}
