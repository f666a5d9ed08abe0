// Stand-in for the work library's SettableFuture: not the real library.
package workfutures

import futures.CancelledResult
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class SettableFuture : Future<Any?> {
    @Volatile @JvmField var value: Any? = null
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    private class Failure(@JvmField val t: Throwable)

    fun set(result: Any?) = complete(result ?: NULL)
    fun setException(t: Throwable) = complete(Failure(t))
    /**
     * The mayInterruptIfRunning flag is ignored here; AbstractFuture passes it on to interruptTask
     * when it is true.
     */
    override fun cancel(mayInterruptIfRunning: Boolean) = complete(CancelledResult())

    /**
     * Unlike AbstractFuture, this leaves the future open, so a later set still wins, and
     * cancelling this one does not cancel other.
     */
    fun setFuture(other: SettableFuture): Boolean {
        if (isDone) return false
        other.addListener({ complete(other.value!!) }, Runnable::run)
        return true
    }

    private fun complete(v: Any): Boolean {
        val toRun = synchronized(this) {
            if (value != null) return false
            value = v
            (this as Object).notifyAll()
            listeners.toList().also { listeners.clear() }
        }
        toRun.forEach { (r, e) -> e.execute(r) }
        return true
    }

    fun addListener(listener: Runnable, executor: Executor) {
        synchronized(this) { if (value == null) { listeners += listener to executor; return } }
        executor.execute(listener)
    }

    override fun isDone() = value != null
    override fun isCancelled() = value is CancelledResult

    override fun get(): Any? = synchronized(this) {
        while (value == null) (this as Object).wait()
        result()
    }

    override fun get(timeout: Long, unit: TimeUnit): Any? = synchronized(this) {
        val end = System.nanoTime() + unit.toNanos(timeout)
        while (value == null) {
            val left = end - System.nanoTime()
            if (left <= 0L) throw TimeoutException()
            TimeUnit.NANOSECONDS.timedWait(this, left)
        }
        result()
    }

    private fun result(): Any? = when (val v = value) {
        NULL -> null
        is Failure -> throw ExecutionException(v.t)
        is CancelledResult -> throw CancellationException()
        else -> v
    }

    private companion object { val NULL = Any() }
}
