// Stand-in for the camera library's SequentialExecutor: not the real library.
package androidx.camera.core.impl.utils.executor

import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

class SequentialExecutor(private val delegate: Executor) : Executor {
    @JvmField val queue = java.util.ArrayDeque<Runnable>()
    @JvmField var workerState = 1
    @JvmField var workerRunCount = 0L
    private val workerRunnable = tasks.DispatchRunnable(8, this)

    override fun execute(command: Runnable) {
        val runCount = synchronized(queue) {
            queue.add(command)
            if (workerState == 4 || workerState == 3) return
            workerState = 2
            workerRunCount
        }
        try {
            delegate.execute(workerRunnable)
        } catch (e: RejectedExecutionException) {
            synchronized(queue) { queue.removeLastOccurrence(command) }
            throw e
        }
        synchronized(queue) { if (workerRunCount == runCount && workerState == 2) workerState = 3 }
    }
}
