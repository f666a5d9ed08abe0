package app.dispatch2

import player.AnalyticsListener
import player.DecoderStats
import player.EventTime
import player.ListenerSet

class CallbackTask(@JvmField val a: Any?, @JvmField val kind: Int, @JvmField val b: Any?) : ListenerSet.Event {

    override fun invoke(listener: Any) {
        when (kind) {
            8 -> (listener as AnalyticsListener).onVideoDisabled(a as EventTime, b as DecoderStats)
            else -> throw IllegalArgumentException("Unknown callback kind $kind")
        }
    }
}
