// Stand-in for Play-services TaskCompletionSource: not the real library.
package taskresults

import com.google.android.gms.tasks.Task

class TaskResult {
    @JvmField val task = Task<Any?>()
    fun setResult(value: Any?): Boolean = task.setResult(value)
    fun setException(e: Exception): Boolean = task.setException(e)
}
