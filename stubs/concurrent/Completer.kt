// Stand-in for androidx CallbackToFutureAdapter.Completer: not the real library.
package concurrent

import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.Executor

class Completer(@JvmField val future: SettableFuture<Any?> = SettableFuture.create()) {
    @JvmField var tag: Any? = null

    fun set(v: Any?): Boolean = future.set(v)

    fun setException(t: Throwable): Boolean = future.setException(t)

    fun setCancelled(): Boolean = future.cancel(false)

    fun addCancellationListener(r: Runnable, e: Executor) = future.addListener({ if (future.isCancelled) r.run() }, e)
}
