// Stand-in for the camera library's Threads helper: not the real library.
package support

import android.os.Looper

object ThreadUtils {
    fun checkMainThread() { check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" } }
}
