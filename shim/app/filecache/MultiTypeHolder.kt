// Throw-away shim of app.filecache.MultiTypeHolder (kind 29) until the real class compiles here; the lead deletes shim/.
package app.filecache

import flows.HintFlow
import paging.HintState
import paging.LoadType

class MultiTypeHolder(@JvmField val kind: Int) {
    @JvmField var value: Any? = if (kind == 29) com.google.firebase.messaging.v_2(this) else null

    fun getHintFlow(loadType: LoadType): HintFlow {
        val hints = value as com.google.firebase.messaging.v_2
        return when (loadType.ordinal) {
            1 -> (hints.e as HintState).flow
            2 -> (hints.i as HintState).flow
            else -> throw IllegalArgumentException("invalid load type for hints")
        }
    }
}
