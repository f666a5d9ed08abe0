// Stand-in for Facebook's CrashShieldHandler: not the real library.
package crashshield

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

object CrashShieldHandler {
    private val crashing: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))
    fun isDisabled(owner: Class<*>): Boolean = owner in crashing
    fun report(t: Throwable, owner: Class<*>) {
        crashing.add(owner)
        Log.e("CrashShieldHandler", "Disabled ${owner.name} after a crash", t)
    }
}
