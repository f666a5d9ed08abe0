// Stand-in for the camera library's preview-view surface provider: not the real library.
package scene

import android.os.Handler
import android.os.Looper

import app.dispatch2.SceneView
import app.dispatch2.TaskRunnable

import surface.SurfaceHandle
import surface.SurfaceProvider

class SceneHolder(@JvmField val view: Any?) : SurfaceProvider {

    override fun onSurfaceRequested(request: SurfaceHandle) {
        if (Looper.getMainLooper().isCurrentThread) {
            (view as SceneView).implementation.onSurfaceRequested(request, null)
        } else {
            Handler(Looper.getMainLooper()).post(TaskRunnable(this, 0, request))
        }
    }
}
