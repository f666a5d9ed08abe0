// Stand-in for a React Native module's event queue: not the real library.
package events

import com.facebook.react.bridge.ReactContext

class EventDispatcher {
    @JvmField
    var ready: Boolean? = null

    @JvmField
    var reactContext: ReactContext? = null

    @JvmField
    val handlers = HashMap<String, EventHandler>()

    @JvmField
    val pendingEvents: MutableList<PendingEvent> = ArrayList()

    fun tryDispatch(event: PendingEvent): Boolean {
        val handler = handlers[event.name]
        return ready == true && reactContext != null && handler != null && handler.handle(event)
    }

    fun flush() {
        synchronized(handlers) {
            if (ready == true) pendingEvents.removeAll { tryDispatch(it) }
        }
    }
}

fun interface EventHandler {
    fun handle(event: PendingEvent): Boolean
}

class PendingEvent(@JvmField val name: String, @JvmField val payload: Any?)
