// Stand-in for CameraX's Threads helpers: not the real library.
package support

import android.os.Looper

object ThreadUtils {
    @JvmStatic fun isMainThread(): Boolean = Looper.getMainLooper().isCurrentThread
    @JvmStatic fun checkMainThread() { check(isMainThread()) { "Not in application's main thread" } }
}
