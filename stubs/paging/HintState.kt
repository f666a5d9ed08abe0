// Stand-in for the paging library's internal hint holder (HintFlow): not the real library.
package paging

import flows.HintFlow

class HintState {
    @JvmField val flow = HintFlow()
    var value: Any? = null
        set(v) {
            field = v
            if (v != null) flow.emit(v)
        }
}
