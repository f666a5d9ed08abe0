// Stand-in for the Facebook SDK's app-events flush setting: not the real library.
package settings

import appevents.FlushMode

object LoggerSettings {
    @JvmStatic
    fun getFlushMode() = FlushMode.AUTO
}
