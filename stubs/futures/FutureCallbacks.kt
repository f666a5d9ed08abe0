// Stand-in for androidx concurrent's CallbackToFutureAdapter: not the real library.
package futures

import concurrent.Completer
import concurrent.CompleterResolver
import concurrent.SafeFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletionException

object FutureCallbacks {
    @JvmStatic fun getFuture(resolver: CompleterResolver): SafeFuture {
        val completer = Completer()
        val future = SafeFuture(completer)
        completer.future.whenComplete { v, t ->
            when (t) {
                null -> future.set(v)
                is CancellationException -> future.cancel(false)
                else -> future.setException((t as? CompletionException)?.cause ?: t)
            }
        }
        try { future.tag = resolver.setResult(completer) } catch (e: Exception) { future.setException(e) }
        return future
    }
}
