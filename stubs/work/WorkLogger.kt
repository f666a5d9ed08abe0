// Stand-in for WorkManager's Logger (LogcatLogger): not the real library.
package work

import android.util.Log

class WorkLogger(var minLevel: Int = Log.INFO) {
    fun debug(tag: String, message: String) { if (minLevel <= Log.DEBUG) Log.d(tag, message) }
    fun error(tag: String, message: String) { if (minLevel <= Log.ERROR) Log.e(tag, message) }

    companion object {
        private val logger = WorkLogger()
        fun get(): WorkLogger = logger
    }
}
