// Stand-in for the camera library's handler-scheduled future: not the real library.
package concurrent

import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicReference

class CancellableRunnable(private val callable: Callable<Any?>, completion: CompletableFuture<Any?>) : Runnable {
    @JvmField val delegate = AtomicReference<CompletableFuture<Any?>?>(completion)

    override fun run() {
        val c = delegate.getAndSet(null) ?: return
        try { c.complete(callable.call()) } catch (e: Exception) { c.completeExceptionally(e) }
    }
}
