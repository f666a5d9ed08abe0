// Stand-in for the support library's list auto-scroll helper: not the real library.
package autoscroll

import android.view.View
import android.widget.ListView

class ClampedScroller {
    @JvmField var startTime = Long.MIN_VALUE
    /**
     * Starts at 0, unlike the support library's -1, so valueAt takes the ramp-down branch for any
     * non-negative time.
     */
    @JvmField var stopTime = 0L
    @JvmField var deltaTime = 0L
    @JvmField var stopValue = 0f
    @JvmField var rampUpDuration = 500
    @JvmField var rampDownDuration = 500
    @JvmField var targetVelocity = 0f

    fun valueAt(currentTime: Long): Float = when {
        currentTime < startTime -> 0f
        stopTime < 0L || currentTime < stopTime -> 0.5f * ((currentTime - startTime).toFloat() / rampUpDuration).coerceIn(0f, 1f)
        else -> (1f - stopValue) + stopValue * ((currentTime - stopTime).toFloat() / maxOf(1, rampDownDuration)).coerceIn(0f, 1f)
    }
}

class ListViewAutoScrollHelper(@JvmField val targetView: View, @JvmField val listView: ListView) {
    @JvmField var animating = false
    @JvmField var needsReset = false
    @JvmField var needsCancel = false
    @JvmField val scroller = ClampedScroller()

    fun shouldAnimate(): Boolean {
        val v = scroller.targetVelocity
        return v != 0f && listView.canScrollList(if (v > 0f) 1 else -1)
    }
}
