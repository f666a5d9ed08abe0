// Stand-in for the media3 Timeline: not the real library.
package media

open class MediaTimeline(vararg periods: Period) {

    private val periods = periods.map { Period(it.uid, it.durationUs, it.positionInWindowUs) }

    open fun isEmpty(): Boolean = periods.isEmpty()

    open fun find(uid: Any): Period? = periods.firstOrNull { it.uid == uid }

    open fun getPeriodByUid(uid: Any, period: Period): Period {
        val found = find(uid) ?: throw IllegalArgumentException("Unknown period uid $uid")
        period.uid = found.uid
        period.durationUs = found.durationUs
        period.positionInWindowUs = found.positionInWindowUs
        return period
    }

    class Period(@JvmField var uid: Any? = null, @JvmField var durationUs: Long = TIME_UNSET, @JvmField var positionInWindowUs: Long = 0)

    companion object {
        const val TIME_UNSET = -9223372036854775807L

        @JvmField
        val EMPTY = MediaTimeline()
    }
}
