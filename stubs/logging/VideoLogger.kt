// Stand-in for the camera library's Logger: not the real library.
package logging

import android.util.Log

object VideoLogger {
    fun debug(tag: String, message: String) { Log.d(tag, message) }
    fun warn(tag: String, message: String) { Log.w(tag, message) }
}
