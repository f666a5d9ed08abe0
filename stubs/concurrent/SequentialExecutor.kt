// Stand-in for CameraX's SequentialExecutor: not the real library.
package concurrent

import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import tasks.DispatchRunnable

class SequentialExecutor(private val delegate: Executor) : Executor {
    @JvmField val queue = java.util.ArrayDeque<Runnable>()
    @JvmField var workerState: Int = 1
    @JvmField var workerRunCount: Long = 0
    private val worker = DispatchRunnable(8, this)

    override fun execute(command: Runnable) {
        val runCount: Long
        synchronized(queue) {
            queue.add(command)
            if (workerState == 4 || workerState == 3) return
            runCount = workerRunCount
            workerState = 2
        }
        try {
            delegate.execute(worker)
        } catch (e: RejectedExecutionException) {
            synchronized(queue) { queue.removeLastOccurrence(command) }
            throw e
        }
        synchronized(queue) { if (workerRunCount == runCount && workerState == 2) workerState = 3 }
    }
}
