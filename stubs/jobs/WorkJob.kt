// Stand-in for a coroutine Job: not the real library.
package jobs

import java.util.concurrent.CancellationException

class WorkJob {
    @Volatile var isCancelled = false
        private set
    private val handlers = ArrayList<Runnable>()

    fun invokeOnCancel(handler: Runnable) {
        synchronized(handlers) { if (!isCancelled) { handlers.add(handler); return } }
        handler.run()
    }
    /**
     * The cause is dropped here, while a coroutine Job passes it to its cancellation handlers.
     */
    fun cancel(cause: CancellationException?) {
        synchronized(handlers) { if (isCancelled) return; isCancelled = true }
        for (h in handlers) h.run()
    }
}
