// Stand-in for the UI framework's logger: not the real library.
package logging

import android.util.Log

object Logger {
    @JvmStatic fun warn(tag: String, msg: String) { Log.w(tag, msg) }

    @JvmStatic fun error(tag: String, msg: String) { Log.e(tag, msg) }
}
