// Stand-in for WorkManager's WorkerFactory: not the real library.
package androidx.work

import android.content.Context
import androidx.work.Logger

/**
 * Falls back to reflection on a (Context, WorkerParameters) constructor; unlike WorkManager, it
 * does not reject a worker that has already been used.
 */
open class WorkerFactory {
    open fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? = null

    fun createWorkerWithDefaultFallback(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        createWorker(appContext, workerClassName, workerParameters) ?: try {
            Class.forName(workerClassName).asSubclass(ListenableWorker::class.java)
                .getDeclaredConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(appContext, workerParameters)
        } catch (e: Throwable) {
            Logger.get().error("WM-WorkerFactory", "Could not create Worker $workerClassName: $e")
            null
        }
}
