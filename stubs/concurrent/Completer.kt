// Stand-in for CallbackToFutureAdapter.Completer: not the real library.
package concurrent

import java.util.concurrent.CompletableFuture

class Completer {
    @JvmField val future = CompletableFuture<Any?>()
    fun set(v: Any?): Boolean = future.complete(v)
    fun setException(t: Throwable): Boolean = future.completeExceptionally(t)
    fun setCancelled(): Boolean = future.cancel(false)
}
