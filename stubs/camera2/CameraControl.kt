// Stand-in for the camera library's Camera2 control, camera and attach state: not the real library.
package camera2

import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import android.util.Log

import capture.ResultDispatcher

import cameracore.CameraCallback
import cameracore.UseCaseState

import java.util.concurrent.Executor

fun interface CaptureResultListener {
    fun onCaptureResult(captureResult: TotalCaptureResult): Boolean
}

class CaptureCallbackSet {
    @JvmField val callbacks = HashSet<CameraCallback>()
    @JvmField val executors = ArrayMap<CameraCallback, Executor>()

    fun addCaptureCallback(executor: Executor, cb: CameraCallback) {
        callbacks.add(cb)
        executors[cb] = executor
    }
}

class CameraControl(private val executor: Executor) {
    @JvmField val sessionCallbacks = CaptureCallbackSet()
    @JvmField val resultDispatcher = ResultDispatcher()
    @JvmField var currentSessionUpdateId = 0L

    fun updateSessionConfig(): Long = ++currentSessionUpdateId

    fun addCaptureResultListener(l: CaptureResultListener) = executor.execute { resultDispatcher.listeners.add(l) }

    // Each capture request carries the session-update id it was issued under as its tag.
    fun isSessionUpdated(result: TotalCaptureResult, id: Long) = (result.request?.tag as? Long ?: 0L) >= id
}

class UseCaseAttachState {
    @JvmField val useCaseStates = LinkedHashMap<String, UseCaseState>()
}

class CameraImpl {
    @JvmField val attachState = UseCaseAttachState()
    @JvmField var sessionUseCases: List<String> = emptyList()

    fun debugLog(message: String, throwable: Throwable?) {
        Log.d("Camera2CameraImpl", "{$this} $message", throwable)
    }

    fun updateCaptureSession() {
        sessionUseCases = attachState.useCaseStates.filterValues { it.attached && it.active }.keys.toList()
    }
}
