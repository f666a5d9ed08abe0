// Stand-in for OkHttp's TaskRunner, Task, TaskQueue and RealBackend: not the real library.
package scheduler

import java.util.concurrent.Executor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

class TaskBackend(@JvmField val executor: Executor = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue()) { Thread(it, "TaskRunner").apply { isDaemon = true } })

abstract class Task(@JvmField val name: String) {
    @JvmField var queue: TaskQueue? = null
    @JvmField var nextExecuteNanoTime = -1L
    abstract fun runOnce(): Long
}

class TaskQueue(@JvmField val taskRunner: TaskRunner, @JvmField val name: String) {
    @JvmField var activeTask: Task? = null
    @JvmField val futureTasks: MutableList<Task> = ArrayList()

    init { synchronized(taskRunner) { taskRunner.queues += this } }

    fun schedule(task: Task, delayNanos: Long = 0L) = synchronized(taskRunner) {
        insert(task, delayNanos)
        (taskRunner as Object).notifyAll()
        if (taskRunner.waiters == 0) taskRunner.backend.executor.execute(taskRunner.workerRunnable)
    }

    fun insert(task: Task, delayNanos: Long) {
        task.queue = this
        task.nextExecuteNanoTime = System.nanoTime() + delayNanos
        // A task that is already queued is added a second time, unlike OkHttp, which keeps the
        // earlier of the two times and holds one entry per task.
        val i = futureTasks.indexOfFirst { it.nextExecuteNanoTime > task.nextExecuteNanoTime }
        futureTasks.add(if (i < 0) futureTasks.size else i, task)
    }
}

class TaskRunner(@JvmField val backend: TaskBackend) {
    @JvmField val queues = ArrayList<TaskQueue>()
    @JvmField var waiters = 0
    @JvmField val workerRunnable: Runnable = tasks.DispatchRunnable(13, this)

    fun awaitTaskToRun(): Task? {
        while (true) {
            val first = queues.filter { it.activeTask == null && it.futureTasks.isNotEmpty() }
                .map { it.futureTasks[0] }.minByOrNull { it.nextExecuteNanoTime } ?: return null
            val delay = first.nextExecuteNanoTime - System.nanoTime()
            if (delay <= 0L) {
                first.queue!!.futureTasks.remove(first)
                first.queue!!.activeTask = first
                return first
            }
            // Any number of threads may wait here, while OkHttp lets only one coordinator thread
            // wait and returns null to the others.
            waiters++
            try { (this as Object).wait(delay / 1_000_000L, (delay % 1_000_000L).toInt()) } finally { waiters-- }
        }
    }

    companion object {
        @JvmField val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)

        @JvmStatic fun runTask(taskRunner: TaskRunner, task: Task) {
            val thread = Thread.currentThread()
            val oldName = thread.name
            thread.name = task.name
            var delay = -1L
            try {
                delay = task.runOnce()
            } finally {
                synchronized(taskRunner) {
                    val queue = task.queue!!
                    queue.activeTask = null
                    if (delay >= 0L) queue.insert(task, delay)
                    (taskRunner as Object).notifyAll()
                }
                thread.name = oldName
            }
        }
    }
}
