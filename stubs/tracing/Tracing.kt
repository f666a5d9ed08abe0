// Stand-in for the RPC library's trace marker: not the real library.
package tracing

import android.util.Log
import java.util.concurrent.atomic.AtomicLong

object Tracing {
    private val tasks = AtomicLong()
    @JvmStatic fun beginTask() { Log.v("Tracing", "task " + tasks.incrementAndGet()) }
}
