// Stand-in for androidx concurrent's CallbackToFutureAdapter, its Resolver and Completer: not the real library.
package androidx.concurrent.futures

import com.google.common.util.concurrent.SettableFuture
import concurrent.SafeFuture
import java.util.concurrent.Executor

object CallbackToFutureAdapter {
    // The returned future follows the completer's; cancelling it cancels the completer's future too.
    @JvmStatic fun getFuture(resolver: Resolver): SafeFuture {
        val completer = Completer()
        val future = SafeFuture()
        future.setFuture(completer.future)
        try { completer.tag = resolver.attachCompleter(completer) } catch (e: Exception) { completer.setException(e) }
        return future
    }

    fun interface Resolver { fun attachCompleter(completer: Completer): Any }

    class Completer(@JvmField val future: SettableFuture<Any?> = SettableFuture.create()) {
        @JvmField var tag: Any? = null

        fun set(v: Any?): Boolean = future.set(v)

        fun setException(t: Throwable): Boolean = future.setException(t)

        fun setCancelled(): Boolean = future.cancel(false)

        fun addCancellationListener(r: Runnable, e: Executor) = future.addListener({ if (future.isCancelled) r.run() }, e)
    }
}
