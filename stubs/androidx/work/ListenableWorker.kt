// Stand-in for WorkManager's ListenableWorker: not the real library.
package androidx.work

import android.content.Context
import workfutures.SettableFuture

abstract class ListenableWorker(val applicationContext: Context, workerParams: WorkerParameters) {
    val inputData = workerParams.inputData
    val id = workerParams.id
    val backgroundExecutor = workerParams.backgroundExecutor
    val workerFactory = workerParams.workerFactory
    abstract fun startWork(): SettableFuture
}
