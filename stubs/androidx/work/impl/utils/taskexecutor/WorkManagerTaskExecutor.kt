// Stand-in for WorkManager's WorkManagerTaskExecutor: not the real library.
package androidx.work.impl.utils.taskexecutor

import jobs.Dispatcher
import java.util.concurrent.Executor

class WorkManagerTaskExecutor(executor: Executor) {
    val coroutineDispatcher: Any = Dispatcher(executor)
}
