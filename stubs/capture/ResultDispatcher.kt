// Stand-in for the camera library's control session callback: not the real library.
package capture

import camera2.CaptureResultListener

class ResultDispatcher {
    @JvmField
    val listeners = HashSet<CaptureResultListener>()
}
