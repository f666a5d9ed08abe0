// Stand-in for CameraX's VideoEncoderSession, surface edge and surface processors: not the real library.
package video

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import recorder.EncoderFactory
import surface.SurfaceRequest

class VideoEncoderSession(@JvmField val encoderFactory: EncoderFactory, @JvmField val sequentialExecutor: Executor, @JvmField val executor: Executor) {
    @JvmField var state: Int = 1
    @JvmField var surfaceRequest: SurfaceRequest? = null
    @JvmField var releasedFuture: ListenableFuture<*>? = null
    @JvmField var readyToReleaseFuture: ListenableFuture<*>? = null
    @JvmField var releasedCompleter: Completer? = null
    @JvmField var readyToReleaseCompleter: Completer? = null
    @JvmField var videoEncoder: Any? = null
    /**
     * The encoder is never released here, unlike CameraX's session, which calls release on it.
     */
    fun terminateNow() { state = 5; readyToReleaseCompleter?.set(videoEncoder); releasedCompleter?.set(null) }
}

class EntryScope

class FlagHolder(@JvmField var flag: Boolean)
