// Stand-in for the camera library's CallbackToFutureAdapter: not the real library.
package futures

import com.google.common.util.concurrent.ListenableFuture

import concurrent.Completer
import concurrent.CompleterResolver

object FutureCallbacks {
    @JvmStatic
    fun getFuture(resolver: CompleterResolver): ListenableFuture<Any?> {
        val completer = Completer()
        try {
            resolver.setResult(completer)
        } catch (e: Exception) {
            completer.setException(e)
        }
        return completer.future
    }
}
