// Stand-in for in-app messaging's RenewableTimer callback and display log: not the real library.
package timing

import android.util.Log

interface TimerListener {
    fun onFinish()
}

object TimerLog {
    @JvmStatic
    fun debug(message: String) {
        Log.d("FIAM.Display", message)
    }
}
