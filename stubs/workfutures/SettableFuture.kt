// Stand-in for WorkManager's SettableFuture (AbstractFuture): not the real library.
package workfutures

import futures.CancelledResult
import java.util.concurrent.Executor

class SettableFuture {
    @Volatile var value: Any? = null
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    fun set(result: Any?): Boolean = complete(result ?: NULL)
    fun cancel(mayInterruptIfRunning: Boolean): Boolean = complete(CancelledResult(mayInterruptIfRunning))
    fun setFuture(other: SettableFuture): Boolean {
        if (value != null) return false
        other.addListener({ complete(other.value!!) }, Executor { it.run() })
        return true
    }
    fun addListener(listener: Runnable, executor: Executor) {
        synchronized(listeners) { if (value == null) { listeners.add(listener to executor); return } }
        executor.execute(listener)
    }
    private fun complete(v: Any): Boolean {
        val toRun = synchronized(listeners) {
            if (value != null) return false
            value = v
            ArrayList(listeners).also { listeners.clear() }
        }
        for ((l, e) in toRun) e.execute(l)
        return true
    }

    companion object { val NULL = Any() }
}
