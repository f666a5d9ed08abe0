// Throw-away shim of the first-commit tasks.DispatchRunnable (kind 8, the SequentialExecutor worker) for this worktree.
package tasks

import android.util.Log
import concurrent.SequentialExecutor

class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {
    override fun run() {
        val e = target as SequentialExecutor
        synchronized(e.queue) { if (e.workerState == 4) return; e.workerRunCount++; e.workerState = 4 }
        while (true) {
            val r = synchronized(e.queue) { e.queue.poll() ?: run { e.workerState = 1; null } } ?: return
            try { r.run() } catch (x: RuntimeException) { Log.e("SequentialExecutor", "Exception while executing runnable $r", x) }
        }
    }
}
