// Stand-in for Play-services TaskCompletionSource: not the real library.
package com.google.android.gms.tasks

class TaskCompletionSource {
    val task = Task<Any?>()
    fun d(result: Any?): Boolean = task.setResult(result)
}
