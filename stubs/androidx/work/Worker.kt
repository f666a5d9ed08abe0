// Stand-in for the work library's Worker: not the real library.
package androidx.work

import android.content.Context
import workfutures.SettableFuture

abstract class Worker(appContext: Context, workerParams: WorkerParameters) : ListenableWorker(appContext, workerParams) {
    @JvmField var d = SettableFuture()

    abstract fun b(): Result

    override fun startWork(): SettableFuture {
        d = SettableFuture()
        backgroundExecutor.execute(tasks.DispatchRunnable(15, this))
        return d
    }
}
