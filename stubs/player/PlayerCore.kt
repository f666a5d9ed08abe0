// Stand-in for the media3 player's internals (ExoPlayerImpl, PlaybackInfo, PlayerMessage, ...): not the real library.
package player

import audio.AudioTrackConfig

import media.MediaTimeline
import media.VideoDimensions

import source.PeriodId

class PlayerCore {
    @JvmField var pendingAcks = 0
    @JvmField var pendingDiscontinuity = false
    @JvmField var pendingDiscontinuityReason = 0
    @JvmField var playbackInfo = PlaybackSnapshot(MediaTimeline.EMPTY, PeriodId(Any()), MediaTimeline.TIME_UNSET, 0)
    @JvmField var maskingWindowIndex = 0
    @JvmField var maskingPositionMs = 0L
    @JvmField val sourceSnapshots: MutableList<SourceSnapshot> = ArrayList()
    @JvmField val period = MediaTimeline.Period()
    @JvmField var videoSize: VideoDimensions? = null
    @JvmField var audioTrackConfig: AudioTrackConfig? = null
    @JvmField val listeners = ListenerSet()
    @JvmField val analyticsCollector = AnalyticsCollector()
    @JvmField var lastDiscontinuityReason = -1
    @JvmField var lastDiscontinuityWindowStartPositionUs = MediaTimeline.TIME_UNSET

    /**
     * Only timeline changes and position discontinuities are reported, and the last three
     * arguments are ignored, while ExoPlayerImpl also compares playback state, media item, tracks
     * and more.
     */
    fun updatePlaybackInfo(
        playbackInfo: PlaybackSnapshot,
        timelineChangeReason: Int,
        positionDiscontinuity: Boolean,
        positionDiscontinuityReason: Int,
        discontinuityWindowStartPositionUs: Long,
        ignoredMediaItemIndex: Int,
        repeatCurrentMediaItem: Boolean
    ) {
        val previous = this.playbackInfo
        this.playbackInfo = playbackInfo
        if (previous.timeline !== playbackInfo.timeline) {
            listeners.notifyListeners(0) { (it as PlayerEventListener).onTimelineChanged(playbackInfo.timeline, timelineChangeReason) }
        }
        if (positionDiscontinuity) {
            lastDiscontinuityReason = positionDiscontinuityReason
            lastDiscontinuityWindowStartPositionUs = discontinuityWindowStartPositionUs
            listeners.notifyListeners(11) { (it as PlayerEventListener).onPositionDiscontinuity(positionDiscontinuityReason) }
        }
    }
}

class PlaybackSnapshot(
    @JvmField val timeline: MediaTimeline,
    @JvmField val periodId: PeriodId,
    @JvmField val discontinuityStartPositionUs: Long,
    @JvmField val positionUs: Long
)

class CombinedTimeline(@JvmField val timelines: Array<MediaTimeline>) : MediaTimeline() {
    override fun isEmpty() = timelines.all { it.isEmpty() }

    override fun find(uid: Any) = timelines.firstNotNullOfOrNull { it.find(uid) }
}

class SourceSnapshot(@JvmField var timeline: MediaTimeline)

fun interface MessageTarget {
    fun handleMessage(messageType: Int, payload: Any?)
}

class QueuedMessage(@JvmField val recipient: MessageTarget, @JvmField val messageType: Int, @JvmField val payload: Any?) {
    @JvmField var isDelivered = false
    @JvmField var isProcessed = false

    /**
     * There is no notifyAll here, unlike PlayerMessage, so a waiting thread is not woken.
     */
    @Synchronized
    fun markProcessed(isDelivered: Boolean) {
        this.isDelivered = this.isDelivered || isDelivered
        isProcessed = true
    }
}

class PlayerListener(@JvmField val player: PlayerCore) {
    fun onAudioTrackInitialized(config: AudioTrackConfig) {
        player.audioTrackConfig = config
    }
}

class DecoderStats

class ListenerSet {
    private val listeners = java.util.concurrent.CopyOnWriteArraySet<Any>()

    fun add(listener: Any) {
        listeners.add(listener)
    }

    /**
     * The event runs on each listener at once and eventFlag is ignored, while media3's ListenerSet
     * queues events and delivers them on its looper thread.
     */
    fun notifyListeners(eventFlag: Int, event: Event) {
        for (listener in listeners) event.invoke(listener)
    }

    fun interface Event {
        fun invoke(listener: Any)
    }
}

class VideoSizeEvent(@JvmField val videoSize: VideoDimensions) : ListenerSet.Event {
    override fun invoke(listener: Any) = (listener as PlayerEventListener).onVideoSizeChanged(videoSize)
}

interface PlayerEventListener {
    fun onVideoSizeChanged(videoSize: VideoDimensions) {}

    fun onTimelineChanged(timeline: MediaTimeline, reason: Int) {}

    fun onPositionDiscontinuity(reason: Int) {}
}
