// Stand-in for the media3 analytics collector's non-capturing event lambdas: not the real library.
package listenerevents

import player.AnalyticsListener
import player.ListenerSet

class ListenerEvent(@JvmField val kind: Int) : ListenerSet.Event {
    override fun invoke(listener: Any) {
        when (kind) {
            28 -> (listener as AnalyticsListener).onAudioDisabled()
            else -> throw IllegalArgumentException("Unknown listener event kind $kind")
        }
    }
}
