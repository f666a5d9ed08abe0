// Stand-in for WorkManager's Logger (LogcatLogger): not the real library.
package androidx.work

import android.util.Log

class Logger(@JvmField var minLevel: Int = Log.INFO) {
    fun debug(tag: String, message: String) { if (minLevel <= Log.DEBUG) Log.d(tag, message) }
    fun error(tag: String, message: String) { if (minLevel <= Log.ERROR) Log.e(tag, message) }
    companion object {
        private val instance = Logger()
        @JvmStatic fun get(): Logger = instance
    }
}
