// Stand-in for the media3 player's analytics collector and listener: not the real library.
package player

import android.os.SystemClock

import source.PeriodId

class AnalyticsCollector {
    @JvmField val periodTracker = PeriodTracker()
    @JvmField val listeners = ListenerSet()
    @JvmField val eventTimes = HashMap<Int, EventTime>()

    /**
     * Only elapsed realtime and the period id are set, while media3 also fills the timeline,
     * window and position fields.
     */
    fun createEventTime(mediaPeriodId: PeriodId?) = EventTime(SystemClock.elapsedRealtime(), mediaPeriodId)

    fun sendEvent(eventTime: EventTime, eventFlag: Int, event: ListenerSet.Event) {
        eventTimes[eventFlag] = eventTime
        listeners.notifyListeners(eventFlag, event)
    }
}

class PeriodTracker {
    @JvmField var readingPeriod: PeriodId? = null
}

data class EventTime(val realtimeMs: Long, val mediaPeriodId: PeriodId?)

interface AnalyticsListener {
    fun onAudioDisabled() {}

    fun onVideoDisabled(eventTime: EventTime, counters: DecoderStats) {}
}
