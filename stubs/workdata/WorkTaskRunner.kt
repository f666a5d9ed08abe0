// Stand-in for WorkManager's WorkManagerTaskExecutor: not the real library.
package workdata

import jobs.Dispatcher
import java.util.concurrent.Executor

class WorkTaskRunner(executor: Executor) {
    val coroutineDispatcher: Any = Dispatcher(executor)
}
