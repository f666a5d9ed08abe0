// Stand-in for the paging library's hint handler state: not the real library.
package paging

import pager.AccessHint

class HintHandler {
    class State(owner: Any?) {
        @JvmField val prepend: Any = HintState()
        @JvmField val append: Any = HintState()

        fun modify(accessHint: AccessHint?, block: (Any?, Any?) -> Unit) = synchronized(this) {
            block(prepend, append)
        }
    }
}
