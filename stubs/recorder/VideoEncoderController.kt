// Stand-in for the camera library's Recorder.SetupVideoTask: not the real library.
package recorder

class VideoEncoderController(@JvmField val recorder: CameraSessionManager) {
    var cancelled = false
    var attempt = 0
    var session: Any? = null
    var surfaceCallback: Any? = null
}
