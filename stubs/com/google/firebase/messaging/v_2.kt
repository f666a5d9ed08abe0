// Stand-in for the paging library's hint handler state: not the real library.
package com.google.firebase.messaging

import pager.AccessHint
import paging.HintState

class v_2(owner: Any?) {
    @JvmField val e: Any = HintState()
    @JvmField val i: Any = HintState()

    fun m(accessHint: AccessHint?, block: (Any?, Any?) -> Unit) = synchronized(this) {
        block(e, i)
    }
}
