// Stand-in for Play-services Task (with its TaskCompletionSource behaviour): not the real library.
package com.google.android.gms.tasks

import java.util.concurrent.Executor

open class Task<T> {
    private var complete = false
    private var result: T? = null
    private var exception: Exception? = null
    private val listeners = ArrayList<Runnable>()

    @Synchronized fun isComplete(): Boolean = complete
    @Synchronized fun isSuccessful(): Boolean = complete && exception == null
    /**
     * Gives null before completion or after a failure, where Play services throws instead.
     */
    @Synchronized fun getResult(): T? = result
    @Synchronized fun getException(): Exception? = exception
    /**
     * Returns false when already complete; Play services' TaskCompletionSource.setResult throws,
     * and only trySetResult returns false.
     */
    fun setResult(v: T): Boolean = finish(v, null)
    fun setException(e: Exception): Boolean = finish(null, e)

    private fun finish(v: T?, e: Exception?): Boolean {
        val pending = synchronized(this) {
            if (complete) return false
            complete = true; result = v; exception = e
            listeners.toList().also { listeners.clear() }
        }
        pending.forEach { it.run() }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    fun addOnCompleteListener(executor: Executor?, listener: OnCompleteListener<*>): Task<T> {
        val call = Runnable { (listener as OnCompleteListener<T>).onComplete(this) }
        val run = Runnable { if (executor == null) call.run() else executor.execute(call) }
        if (synchronized(this) { complete || !listeners.add(run) }) run.run()
        return this
    }
}
