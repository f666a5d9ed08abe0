// Stand-in for Play-services TaskCompletionSource: not the real library.
package com.google.android.gms.tasks

class TaskCompletionSource {
    @JvmField val task = Task<Any?>()
    /**
     * A second completion returns false here; Play services' setResult throws, only trySetResult
     * returns false.
     */
    fun setResult(value: Any?): Boolean = task.setResult(value)
    fun setException(e: Exception): Boolean = task.setException(e)
    fun trySetResult(result: Any?): Boolean = setResult(result)
}
