// Stand-in for WorkManager's WorkerParameters: not the real library.
package androidx.work

import java.util.UUID
import java.util.concurrent.Executor

class WorkerParameters(val id: UUID, val inputData: Data, val backgroundExecutor: Executor, val workerFactory: WorkerFactory)
