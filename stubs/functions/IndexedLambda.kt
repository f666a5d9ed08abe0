// Stand-in for a library's indexed lambda class (index 11: the paging hint update): not the real library.
package functions

import pager.ViewportHint
import paging.HintState
import paging.LoadType

class IndexedLambda(@JvmField val index: Int, @JvmField val captured: Any?) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        require(index == 11) { "no lambda $index" }
        val hint = captured as ViewportHint
        for ((slot, loadType) in listOf(p1 as HintState to LoadType.PREPEND, p2 as HintState to LoadType.APPEND)) {
            if (hint.shouldPrioritizeOver(slot.value as ViewportHint?, loadType)) slot.value = hint
        }
    }
}
