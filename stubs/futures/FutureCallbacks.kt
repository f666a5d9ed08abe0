// Stand-in for androidx concurrent's CallbackToFutureAdapter: not the real library.
package futures

import concurrent.Completer
import concurrent.CompleterResolver
import concurrent.SafeFuture

object FutureCallbacks {
    // The returned future follows the completer's; cancelling it cancels the completer's future too.
    @JvmStatic fun getFuture(resolver: CompleterResolver): SafeFuture {
        val completer = Completer()
        val future = SafeFuture()
        future.setFuture(completer.future)
        try { completer.tag = resolver.setResult(completer) } catch (e: Exception) { completer.setException(e) }
        return future
    }
}
