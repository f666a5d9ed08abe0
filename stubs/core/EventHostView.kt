// Stand-in for the UI toolkit's motion-event resend host view: not the real library.
package core

import android.content.Context
import android.view.MotionEvent
import android.view.View

open class EventHostView(context: Context) : View(context) {
    @JvmField var lastMotionEvent: MotionEvent? = null
    @JvmField var lastEventTime = 0L
    @JvmField val sentEvents = ArrayList<Pair<Int, Long>>()

    fun sendMotionEvent(event: MotionEvent, action: Int, eventTime: Long, forceHover: Boolean) {
        val e = MotionEvent.obtain(if (action == MotionEvent.ACTION_DOWN) eventTime else event.downTime, eventTime, action, event.x, event.y, event.metaState)
        e.source = event.source
        if (forceHover || action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_EXIT) dispatchGenericMotionEvent(e) else dispatchTouchEvent(e)
        sentEvents += action to eventTime
        e.recycle()
    }
}
