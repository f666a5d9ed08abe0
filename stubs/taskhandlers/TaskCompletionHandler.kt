// Stand-in for Crashlytics' task continuation lambdas: not the real library.
package taskhandlers

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class TaskCompletionHandler(private val kind: Int, private val target: Any?) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        if (kind != 2) return
        val result = target as TaskCompletionSource
        if (task.isSuccessful()) result.setResult(task.getResult()) else result.setException(task.getException()!!)
    }
}
