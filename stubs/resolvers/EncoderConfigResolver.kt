// Stand-in for Remote Config's value and CameraX's video-encoder configure step: not the real library.
package resolvers

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import camerastate.Timebase
import recorder.EncoderInfoFinder
import recorder.MediaSpec
import surface.SurfaceRequest
import video.VideoEncoderSession

class ConfigValue

class EncoderConfigResolver(private val session: VideoEncoderSession, private val request: SurfaceRequest, private val timebase: Timebase?, private val finder: EncoderInfoFinder, private val mediaSpec: MediaSpec) : CallbackToFutureAdapter.Resolver {
    override fun attachCompleter(completer: Completer): Any {
        try {
            val config = mapOf("mimeType" to mediaSpec.mimeType, "encoderInfo" to finder.find(mediaSpec.mimeType), "timebase" to timebase, "surfaceRequest" to request)
            // The future completes as soon as the encoder exists, whereas CameraX's session
            // completes it only after the encoder's input surface has been provided to the
            // request.
            session.videoEncoder = session.encoderFactory.createEncoder(session.executor, config)
            completer.set(session.videoEncoder)
        } catch (e: Exception) {
            completer.setException(e)
        }
        return "ConfigureVideoEncoderFuture $session"
    }
}
