// Stand-in for the Facebook SDK's app-events flush setting: not the real library.
package settings

import appevents.FlushMode

object LoggerSettings {
    @Volatile
    private var mode = FlushMode.AUTO

    @JvmStatic
    fun getFlushMode() = mode

    @JvmStatic
    fun setFlushMode(m: FlushMode) {
        mode = m
    }
}
