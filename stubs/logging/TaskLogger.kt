// Stand-in for OkHttp's task logging helpers: not the real library.
package logging

import scheduler.Task
import scheduler.TaskQueue
import scheduler.TaskRunner

object TaskLogger {
    @JvmStatic fun log(task: Task, queue: TaskQueue, message: String) = TaskRunner.logger.fine("${queue.name} ${"%-22s".format(message)}: ${task.name}")

    /**
     * There are no negative-duration branches here, unlike OkHttp, which rounds negative durations
     * separately.
     */
    @JvmStatic fun formatDuration(ns: Long): String = "%6s".format(when {
        ns < 999_500L -> "${(ns + 500L) / 1_000L} µs"
        ns < 999_500_000L -> "${(ns + 500_000L) / 1_000_000L} ms"
        else -> "${(ns + 500_000_000L) / 1_000_000_000L} s "
    })
}
