// Stand-in for a one-shot completion latch: not the real library.
package completion

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class CompletionLatch {
    var completed = false
        private set
    private val latch = CountDownLatch(1)
    private val callbacks = ArrayList<Runnable>()

    fun addCallback(callback: Runnable) = synchronized(this) { callbacks += callback }

    fun complete() {
        completed = true
        latch.countDown()
        callbacks.forEach { it.run() }
    }

    fun await(timeoutMs: Long) = latch.await(timeoutMs, TimeUnit.MILLISECONDS)
}
