package app.dispatch2

import player.AnalyticsListener
import player.DecoderStats
import player.EventTime
import player.ListenerSet

class CallbackTask(@JvmField val eventTime: Any?, @JvmField val kind: Int, @JvmField val counters: Any?) : ListenerSet.Event {

    override fun invoke(listener: Any) {
        when (kind) {
            8 -> (listener as AnalyticsListener).onVideoDisabled(eventTime as EventTime, counters as DecoderStats)
            else -> throw IllegalArgumentException("Unknown callback kind $kind")
        }
    }
}
