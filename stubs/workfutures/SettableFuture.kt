// Stand-in for WorkManager's SettableFuture: not the real library.
package workfutures

import com.google.common.util.concurrent.AbstractFuture

class SettableFuture : AbstractFuture<Any?>() {
    public override fun set(value: Any?): Boolean = super.set(value)
    public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)
}
