// Stand-in for the camera library's wait-for-session-update resolver: not the real library.
package resolvers

import camera2.CameraControl

import concurrent.Completer
import concurrent.CompleterResolver

class SessionUpdateResolver(@JvmField val cameraControl: CameraControl, @JvmField val sessionUpdateId: Long) : CompleterResolver {
    override fun setResult(setResult: Completer): Any {
        cameraControl.addCaptureResultListener { result ->
            cameraControl.isSessionUpdated(result, sessionUpdateId).also { if (it) setResult.set(null) }
        }
        return "waitForSessionUpdateId:$sessionUpdateId"
    }
}
