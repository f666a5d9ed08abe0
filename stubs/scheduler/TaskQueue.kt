// Stand-in for OkHttp's TaskRunner, Task, TaskQueue and RealBackend: not the real library.
package scheduler

import java.util.concurrent.Executor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

class TaskBackend(@JvmField val executor: Executor = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue()) { Thread(it, "TaskRunner").apply { isDaemon = true } })

abstract class Task(@JvmField val name: String) {
    @JvmField var group: TaskGroup? = null
    @JvmField var nextExecuteNanoTime = -1L
    abstract fun runOnce(): Long
}

class TaskGroup(@JvmField val runner: TaskQueue, @JvmField val name: String) {
    @JvmField var activeTask: Task? = null
    @JvmField val futureTasks: MutableList<Task> = ArrayList()

    init { synchronized(runner) { runner.groups += this } }

    fun schedule(task: Task, delayNanos: Long = 0L) = synchronized(runner) {
        insert(task, delayNanos)
        (runner as Object).notifyAll()
        if (runner.waiters == 0) runner.backend.executor.execute(runner.workerRunnable)
    }

    fun insert(task: Task, delayNanos: Long) {
        task.group = this
        task.nextExecuteNanoTime = System.nanoTime() + delayNanos
        val i = futureTasks.indexOfFirst { it.nextExecuteNanoTime > task.nextExecuteNanoTime }
        futureTasks.add(if (i < 0) futureTasks.size else i, task)
    }
}

class TaskQueue(@JvmField val backend: TaskBackend) {
    @JvmField val groups = ArrayList<TaskGroup>()
    @JvmField var waiters = 0
    @JvmField val workerRunnable: Runnable = tasks.DispatchRunnable(13, this)

    fun nextTask(): Task? {
        while (true) {
            val first = groups.filter { it.activeTask == null && it.futureTasks.isNotEmpty() }
                .map { it.futureTasks[0] }.minByOrNull { it.nextExecuteNanoTime } ?: return null
            val delay = first.nextExecuteNanoTime - System.nanoTime()
            if (delay <= 0L) {
                first.group!!.futureTasks.remove(first)
                first.group!!.activeTask = first
                return first
            }
            waiters++
            try { (this as Object).wait(delay / 1_000_000L, (delay % 1_000_000L).toInt()) } finally { waiters-- }
        }
    }

    companion object {
        @JvmField val logger: Logger = Logger.getLogger(TaskQueue::class.java.name)

        @JvmStatic fun runTask(queue: TaskQueue, task: Task) {
            val thread = Thread.currentThread()
            val oldName = thread.name
            thread.name = task.name
            var delay = -1L
            try {
                delay = task.runOnce()
            } finally {
                synchronized(queue) {
                    val group = task.group!!
                    group.activeTask = null
                    if (delay >= 0L) group.insert(task, delay)
                    (queue as Object).notifyAll()
                }
                thread.name = oldName
            }
        }
    }
}
