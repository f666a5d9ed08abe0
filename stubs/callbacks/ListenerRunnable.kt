// Stand-in for WorkManager's ConstraintTrackingWorker inner-future listener: not the real library.
package callbacks

import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.ListenableWorker.Result
import workfutures.SettableFuture

class ListenerRunnable(val target: Any?, val kind: Int, val arg: Any?) : Runnable {
    override fun run() {
        if (kind == 26) {
            val worker = target as ConstraintTrackingWorker
            synchronized(worker.lock) {
                if (worker.areConstraintsUnmet) worker.future.set(Result.Retry()) else worker.future.setFuture(arg as SettableFuture)
            }
        }
    }
}
