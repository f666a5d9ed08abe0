// Stand-in for the camera library's Logger: not the real library.
package logging

import android.util.Log

object VideoLogger {
    @JvmStatic fun logException(tag: String, message: String, t: Throwable) { Log.e(tag, message, t) }
    @JvmStatic fun error(tag: String, message: String, t: Throwable?) { Log.e(tag, message, t) }
    @JvmStatic fun warn(tag: String, message: String) { Log.w(tag, message) }
    @JvmStatic fun debug(tag: String, message: String) { Log.d(tag, message) }
}
