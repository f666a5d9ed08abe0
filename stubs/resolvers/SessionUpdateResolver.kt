// Stand-in for the camera library's wait-for-session-update resolver: not the real library.
package resolvers

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import camera2.CameraControl

class SessionUpdateResolver(@JvmField val cameraControl: CameraControl, @JvmField val sessionUpdateId: Long) : CallbackToFutureAdapter.Resolver {
    override fun attachCompleter(completer: Completer): Any {
        cameraControl.addCaptureResultListener { result ->
            cameraControl.isSessionUpdated(result, sessionUpdateId).also { if (it) completer.set(null) }
        }
        return "waitForSessionUpdateId:$sessionUpdateId"
    }
}
