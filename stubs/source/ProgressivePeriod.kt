// Stand-in for the media3 media source's period id and progressive period: not the real library.
package source

import media.MediaTimeline

import seeking.SeekIndex

data class PeriodId(@JvmField val periodUid: Any, @JvmField val adGroupIndex: Int = -1) {
    fun isAd() = adGroupIndex != -1
}

class ProgressivePeriod(@JvmField val callback: Listener) {
    @JvmField var seekIndex: SeekIndex? = null
    @JvmField var streamHeaders: Any? = null
    @JvmField var durationUs = MediaTimeline.TIME_UNSET
    @JvmField var isLengthKnown = false
    @JvmField var isLive = false
    @JvmField var dataType = 1
    @JvmField var prepared = false

    /**
     * Only the seek index is awaited here, whereas media3 also waits for every sample queue's
     * format.
     */
    fun maybeFinishPrepare() {
        if (prepared || seekIndex == null) return
        prepared = true
        callback.onPrepared(this)
    }

    interface Listener {
        fun onSourceInfoRefreshed(isSeekable: Boolean, isLive: Boolean, durationUs: Long)

        fun onPrepared(period: ProgressivePeriod)
    }
}
