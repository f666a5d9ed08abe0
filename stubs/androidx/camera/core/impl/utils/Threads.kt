// Stand-in for CameraX's Threads helpers: not the real library.
package androidx.camera.core.impl.utils

import android.os.Looper

object Threads {
    @JvmStatic fun isMainThread(): Boolean = Looper.getMainLooper().isCurrentThread
    @JvmStatic fun checkMainThread() { check(isMainThread()) { "Not in application's main thread" } }
}
