// Stand-in for the support library's ViewDragHelper: not the real library.
package drag

import android.view.View
import android.view.ViewGroup
import android.widget.OverScroller

class DragHelper(private val parent: ViewGroup, private val callback: Callback) {
    open class Callback { open fun onViewDragStateChanged(state: Int) {} }

    var state = 0
        private set
    val edgeSize = (20 * parent.resources.displayMetrics.density + 0.5f).toInt()
    private val scroller = OverScroller(parent.context)
    private var captured: View? = null

    fun setDragState(state: Int) {
        if (this.state == state) return
        this.state = state
        callback.onViewDragStateChanged(state)
        if (state == 0) captured = null
    }

    fun smoothSlideViewTo(child: View, finalLeft: Int, finalTop: Int): Boolean {
        captured = child
        val dx = finalLeft - child.left
        val dy = finalTop - child.top
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation()
            setDragState(0)
            return false
        }
        // Uses a fixed 256 ms slide, whereas ViewDragHelper derives the settle duration from the
        // distance and velocity.
        scroller.startScroll(child.left, child.top, dx, dy, 256)
        setDragState(2)
        return true
    }

    fun continueSettling(deferCallbacks: Boolean = true): Boolean {
        val child = captured
        if (state == 2 && child != null) {
            val more = scroller.computeScrollOffset()
            child.offsetLeftAndRight(scroller.currX - child.left)
            child.offsetTopAndBottom(scroller.currY - child.top)
            // Moves the child without any position-changed callback, which ViewDragHelper makes on
            // each settling step.
            if (!more) if (deferCallbacks) parent.post(tasks.DispatchRunnable(5, this)) else setDragState(0)
        }
        return state == 2
    }
}
