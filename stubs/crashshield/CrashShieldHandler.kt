// Stand-in for the Facebook SDK's CrashShieldHandler: not the real library.
package crashshield

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

object CrashShieldHandler {
    @JvmField val crashing: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))
    @JvmStatic fun isObjectCrashing(o: Any): Boolean = crashing.contains(o)
    @JvmStatic fun handleThrowable(e: Throwable?, o: Any) { crashing.add(o); Log.e("CrashShieldHandler", "Disabled $o after a crash", e) }
}
