// Stand-in for CameraX's Logger: not the real library.
package logging

import android.util.Log

object VideoLogger {
    @JvmStatic
    fun error(tag: String, message: String, t: Throwable?) {
        Log.e(tag, message, t)
    }
}
