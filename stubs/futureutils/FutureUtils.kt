// Stand-in for CameraX's Futures utilities: not the real library.
package futureutils

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

@Suppress("UNCHECKED_CAST")
object FutureUtils {
    @JvmStatic fun addCallback(future: ListenableFuture<*>, callback: FutureCallback<Any?>, executor: Executor) {
        Futures.addCallback(future as ListenableFuture<Any?>, callback, executor)
    }

    @JvmStatic fun nonCancellationPropagating(future: ListenableFuture<*>): ListenableFuture<Any?> =
        if (future.isDone) future as ListenableFuture<Any?> else Futures.nonCancellationPropagating(future as ListenableFuture<Any?>)

    @JvmStatic fun propagate(input: ListenableFuture<*>, completer: Completer) {
        addCallback(input, object : FutureCallback<Any?> {
            override fun onSuccess(result: Any?) { completer.set(result) }
            override fun onFailure(t: Throwable) { if (t is CancellationException) completer.setCancelled() else completer.setException(t) }
        }, MoreExecutors.directExecutor())
        completer.addCancellationListener(Runnable { input.cancel(true) }, MoreExecutors.directExecutor())
    }
}
