// Stand-in for CameraX's SurfaceRequest: not the real library.
package surface

import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture

class SurfaceRequest {
    private val surface = CompletableFuture<Any?>()
    fun isServiced(): Boolean = surface.isDone
    fun cancel(): Boolean = surface.completeExceptionally(CancellationException("Surface request will not complete."))
}
