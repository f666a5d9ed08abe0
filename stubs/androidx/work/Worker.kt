// Stand-in for the work library's Worker: not the real library.
package androidx.work

import android.content.Context
import workfutures.SettableFuture

abstract class Worker(appContext: Context, workerParams: WorkerParameters) : ListenableWorker(appContext, workerParams) {
    @JvmField var mFuture = SettableFuture()

    abstract fun doWork(): Result

    override fun startWork(): SettableFuture {
        mFuture = SettableFuture()
        backgroundExecutor.execute(tasks.DispatchRunnable(15, this))
        return mFuture
    }
}
