// Stand-in for WorkManager's ConstraintTrackingWorker: not the real library.
package androidx.work.impl.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.constraints.OnConstraintsStateChangedListener
import androidx.work.impl.model.WorkSpec
import app.tasks.TaskRunnable
import tracking.ConstraintTrackingLog
import androidx.work.Logger
import workfutures.SettableFuture

/**
 * startWork queues a TaskRunnable on the background executor and returns future at once; an unmet
 * report only raises areConstraintsUnmet.
 */
class ConstraintTrackingWorker(appContext: Context, val workerParameters: WorkerParameters) :
    ListenableWorker(appContext, workerParameters), OnConstraintsStateChangedListener {
    val future = SettableFuture()
    val lock = Any()
    @Volatile var areConstraintsUnmet = false
    var delegate: ListenableWorker? = null

    override fun startWork(): SettableFuture {
        backgroundExecutor.execute(TaskRunnable(13, this))
        return future
    }

    override fun onConstraintsStateChanged(workSpec: WorkSpec, constraintsMet: Boolean) {
        Logger.get().debug(ConstraintTrackingLog.TAG, "Constraints changed for ${workSpec.id}")
        if (!constraintsMet) synchronized(lock) { areConstraintsUnmet = true }
    }
}
