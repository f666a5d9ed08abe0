// Stand-in for the media3 AudioRendererEventListener.EventDispatcher: not the real library.
package relay

import android.os.Handler

class EventRelay(handler: Handler?, @JvmField val listener: Any?) {
    @JvmField
    val handler: Any? = handler
}
