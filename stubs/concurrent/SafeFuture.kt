// Stand-in for CallbackToFutureAdapter.SafeFuture: not the real library.
package concurrent

import com.google.common.util.concurrent.AbstractFuture

class SafeFuture(private val completer: Completer? = null) : AbstractFuture<Any?>() {
    @JvmField var tag: Any? = null
    public override fun set(value: Any?): Boolean = super.set(value)
    public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)
    override fun afterDone() { if (isCancelled) completer?.setCancelled() }
}
