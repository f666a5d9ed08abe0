// Stand-in for the camera library's capture callback, use-case state and request submitter: not the real library.
package cameracore

import android.hardware.camera2.TotalCaptureResult

abstract class CameraCallback

class UseCaseState(@JvmField var attached: Boolean = false, @JvmField var active: Boolean = false)

fun interface CaptureRequestCallback {
    fun onCaptureCompleted(requestId: Int, result: TotalCaptureResult?)
}

class CaptureRequester {
    private var nextId = 0

    @JvmField
    val pending = ArrayDeque<Pair<Int, CaptureRequestCallback>>()

    @Synchronized
    fun submit(callback: CaptureRequestCallback) {
        pending.addLast(nextId++ to callback)
    }
}
