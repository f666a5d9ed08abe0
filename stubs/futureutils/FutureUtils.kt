// Stand-in for the camera library's Futures helpers: not the real library.
package futureutils

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors

import concurrent.Completer

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

object FutureUtils {
    @JvmStatic
    fun propagate(input: ListenableFuture<*>, completer: Completer) {
        input.addListener({
            try {
                completer.set(Futures.getDone(input))
            } catch (e: ExecutionException) {
                completer.setException(e.cause ?: e)
            } catch (e: CancellationException) {
                completer.setCancelled()
            }
        }, MoreExecutors.directExecutor())
        completer.addCancellationListener({ input.cancel(true) }, MoreExecutors.directExecutor())
    }
}
