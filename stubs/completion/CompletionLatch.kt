// Stand-in for a one-shot completion latch: not the real library.
package completion

class CompletionLatch {
    var completed = false
        private set
    private val callbacks = ArrayList<Runnable>()

    fun addCallback(callback: Runnable) = synchronized(this) { callbacks += callback }

    fun complete() {
        completed = true
        callbacks.forEach { it.run() }
    }
}
