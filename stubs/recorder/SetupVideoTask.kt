// Stand-in for CameraX's Recorder setup-video task, encoder factory and media spec: not the real library.
package recorder

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import camerastate.Timebase
import surface.SurfaceRequest
import video.VideoEncoderSession
import java.util.concurrent.Executor

class SetupVideoTask(@JvmField val recorder: Recorder, @JvmField val surfaceRequest: SurfaceRequest?, @JvmField val timebase: Timebase?) {
    @JvmField var cancelled = false
    @JvmField var attempt = 0
}

fun interface EncoderFactory { fun createEncoder(executor: Executor, config: Any): Any }

fun interface EncoderInfoFinder { fun find(mimeType: String): Any? }

class MediaSpec(@JvmField val mimeType: String)

class CameraCaptureCallback

class ReleaseFutureResolver(private val session: VideoEncoderSession, private val kind: Int) : CallbackToFutureAdapter.Resolver {
    override fun attachCompleter(completer: Completer): Any = if (kind == 0) {
        session.releasedCompleter = completer
        "ReleasedFuture $session"
    } else {
        session.readyToReleaseCompleter = completer
        "ReadyToReleaseFuture $session"
    }
}
