// Stand-in for CallbackToFutureAdapter.SafeFuture: not the real library.
package concurrent

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.ListenableFuture

class SafeFuture : AbstractFuture<Any?>() {
    public override fun setFuture(future: ListenableFuture<out Any?>): Boolean = super.setFuture(future)
}
