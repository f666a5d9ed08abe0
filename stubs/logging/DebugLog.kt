// Stand-in for Firebase In-App Messaging's debug logging: not the real library.
package logging

import android.util.Log

object DebugLog {
    @JvmStatic
    fun debug(message: String) {
        Log.d("FIAM.Headless", message)
    }
}
