// Stand-in for CameraX's Futures utilities: not the real library.
package androidx.camera.core.impl.utils.futures

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures as GuavaFutures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

@Suppress("UNCHECKED_CAST")
object Futures {
    @JvmStatic fun addCallback(future: ListenableFuture<*>, callback: FutureCallback<Any?>, executor: Executor) {
        GuavaFutures.addCallback(future as ListenableFuture<Any?>, callback, executor)
    }

    @JvmStatic fun nonCancellationPropagating(future: ListenableFuture<*>): ListenableFuture<Any?> =
        if (future.isDone) future as ListenableFuture<Any?> else GuavaFutures.nonCancellationPropagating(future as ListenableFuture<Any?>)

    @JvmStatic fun propagate(input: ListenableFuture<*>, completer: Completer) {
        addCallback(input, object : FutureCallback<Any?> {
            override fun onSuccess(result: Any?) { completer.set(result) }
            override fun onFailure(t: Throwable) { if (t is CancellationException) completer.setCancelled() else completer.setException(t) }
        }, MoreExecutors.directExecutor())
        completer.addCancellationListener(Runnable { input.cancel(true) }, MoreExecutors.directExecutor())
    }
}
