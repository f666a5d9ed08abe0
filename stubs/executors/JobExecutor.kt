// Stand-in for an executor service's submit(): not the real library.
package executors

import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

class JobExecutor(private val executor: Executor) {
    fun submit(task: Runnable): Future<*> = FutureTask<Any?>(task, null).also { executor.execute(it) }
}
