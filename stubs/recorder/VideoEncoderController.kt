// Stand-in for the camera library's Recorder setup-video task, encoder factory and media spec: not the real library.
package recorder

import surface.CameraSession
import java.util.concurrent.Executor

class VideoEncoderController(@JvmField val recorder: CameraSessionManager, @JvmField val session: CameraSession?, @JvmField val surfaceCallback: Any?) {
    @JvmField var cancelled = false
    @JvmField var attempt = 0
}

fun interface EncoderFactory { fun createEncoder(executor: Executor, config: Any): Any }

fun interface EncoderInfoFinder { fun find(mimeType: String): Any? }

class MediaSpec(@JvmField val mimeType: String)
