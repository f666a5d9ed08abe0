// Stand-in for the camera library's SurfaceRequest: not the real library.
package surface

import android.util.Size

import java.util.concurrent.Executor

class SurfaceHandle(@JvmField val resolution: Size) {

    private val listeners = ArrayList<Pair<Executor, Runnable>>()
    private var cancelled = false

    fun addCancellationListener(executor: Executor, listener: Runnable) {
        val now = synchronized(this) { cancelled || !listeners.add(executor to listener) }
        if (now) executor.execute(listener)
    }

    fun cancel() {
        val toRun = synchronized(this) {
            if (cancelled) return
            cancelled = true
            ArrayList(listeners).also { listeners.clear() }
        }
        for ((executor, listener) in toRun) executor.execute(listener)
    }
}
