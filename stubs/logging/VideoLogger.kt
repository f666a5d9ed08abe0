// Stand-in for CameraX's Logger: not the real library.
package logging

import android.util.Log

object VideoLogger {
    @JvmStatic fun debug(tag: String, message: String) { Log.d(tag, message) }
    @JvmStatic fun warn(tag: String, message: String) { Log.w(tag, message) }
}
