// Stand-in for CameraX's Recorder setup-video task, encoder factory and media spec: not the real library.
package recorder

import camerastate.Timebase
import concurrent.Completer
import concurrent.CompleterResolver
import surface.SurfaceRequest
import video.VideoEncoderSession
import java.util.concurrent.Executor

class SetupVideoTask(@JvmField val recorder: Recorder, @JvmField val session: SurfaceRequest?, @JvmField val timebase: Timebase?) {
    @JvmField var cancelled = false
    @JvmField var attempt = 0
}

fun interface EncoderFactory { fun createEncoder(executor: Executor, config: Any): Any }

fun interface EncoderInfoFinder { fun find(mimeType: String): Any? }

class MediaSpec(@JvmField val mimeType: String)

class CameraCaptureCallback

class ReleaseFutureResolver(private val session: VideoEncoderSession, private val kind: Int) : CompleterResolver {
    override fun setResult(setResult: Completer): Any = if (kind == 0) {
        session.releasedCompleter = setResult
        "ReleasedFuture $session"
    } else {
        session.readyToReleaseCompleter = setResult
        "ReadyToReleaseFuture $session"
    }
}
