// Stand-in for the work library's ListenableWorker: not the real library.
package androidx.work

import android.content.Context
import workfutures.SettableFuture

/**
 * Copies the worker parameters into properties. Result.Success has no data-based equals here, so
 * two Success instances are equal only when they are the same object.
 */
abstract class ListenableWorker(appContext: Context, workerParams: WorkerParameters) {
    val applicationContext: Context = appContext.applicationContext
    val inputData = workerParams.inputData
    val id = workerParams.id
    val backgroundExecutor = workerParams.backgroundExecutor
    val workerFactory = workerParams.workerFactory

    abstract fun startWork(): SettableFuture

    abstract class Result {
        class Success(@JvmField val outputData: Data) : Result()

        class Failure : Result() {
            override fun equals(other: Any?) = other is Failure
            override fun hashCode() = 1
            override fun toString() = "Failure"
        }

        class Retry : Result() {
            override fun equals(other: Any?) = other is Retry
            override fun hashCode() = 2
            override fun toString() = "Retry"
        }

        companion object {
            @JvmStatic fun success(): Result = Success(Data(emptyMap()))
        }
    }
}
