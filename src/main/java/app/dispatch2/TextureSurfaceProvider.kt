package app.dispatch2

import android.os.Handler
import android.os.Looper
import android.util.Size

import surface.ReleaseHandle
import surface.SurfaceHandle

class TextureSurfaceProvider {

    @JvmField
    var pendingRequest: SurfaceHandle? = null

    @JvmField
    var pendingResolution: Size? = null

    @JvmField
    var releaseHandle: ReleaseHandle? = null

    fun onSurfaceRequested(request: SurfaceHandle, onNotInUse: ReleaseHandle?) {
        pendingResolution = request.resolution
        releaseHandle = onNotInUse
        pendingRequest = request
        val main = Handler(Looper.getMainLooper())
        request.addCancellationListener({ main.post(it) }, TaskRunnable(this, 1, request))
    }
}
