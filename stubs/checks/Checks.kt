// Stand-in for the androidx/media3 preconditions (Preconditions, Assertions): not the real library.
package checks

import android.util.Log

object Checks {
    @JvmStatic fun checkState(message: String, expression: Boolean) { if (!expression) throw IllegalStateException(message) }
    @JvmStatic fun checkState(expression: Boolean) { if (!expression) throw IllegalStateException() }
    @JvmStatic fun logError(tag: String, message: String, throwable: Throwable?) { Log.e(tag, message, throwable) }
}
