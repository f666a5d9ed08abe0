// Stand-in for the camera library's CallbackToFutureAdapter.Completer: not the real library.
package concurrent

import com.google.common.util.concurrent.SettableFuture

import java.util.concurrent.Executor

class Completer {
    @JvmField
    val future: SettableFuture<Any?> = SettableFuture.create()

    fun set(value: Any?) = future.set(value)

    fun setException(t: Throwable) = future.setException(t)

    fun setCancelled() = future.cancel(false)

    fun addCancellationListener(r: Runnable, e: Executor) = future.addListener({ if (future.isCancelled) r.run() }, e)
}
