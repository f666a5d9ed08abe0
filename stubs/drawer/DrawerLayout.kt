// Stand-in for the support library's DrawerLayout and its peek callback: not the real library.
package drawer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import drag.DragHelper

class DrawerLayoutParams : ViewGroup.MarginLayoutParams {
    constructor(width: Int, height: Int) : super(width, height)
    constructor(source: ViewGroup.LayoutParams) : super(source)
    @JvmField var isPeeking = false
    @JvmField var gravity = 0
    @JvmField var onScreen = 0f
}

class ViewDragCallback(@JvmField val dragHelper: DragHelper, @JvmField val gravity: Int, @JvmField val drawerLayout: DrawerLayout)

open class DrawerLayout(context: Context) : ViewGroup(context) {
    @JvmField var childrenCanceledTouch = false
    @JvmField val leftDragger = DragHelper(this, DragHelper.Callback())
    @JvmField val rightDragger = DragHelper(this, DragHelper.Callback())
    private val lockModes = HashMap<Int, Int>()

    private fun edge(child: View) = Gravity.getAbsoluteGravity((child.layoutParams as DrawerLayoutParams).gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK

    fun findDrawerWithGravity(gravity: Int): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { edge(it) == gravity }

    /**
     * Only records the mode in this stub, whereas DrawerLayout also cancels drags and opens or
     * closes the drawer for the locked modes.
     */
    fun setDrawerLockMode(lockMode: Int, edgeGravity: Int) { lockModes[edgeGravity] = lockMode }

    fun getDrawerLockMode(drawerView: View) = lockModes[edge(drawerView)] ?: 0

    fun closeDrawer(drawerView: View) {
        val lp = drawerView.layoutParams as DrawerLayoutParams
        if (edge(drawerView) == Gravity.LEFT) leftDragger.smoothSlideViewTo(drawerView, -drawerView.width, drawerView.top)
        else rightDragger.smoothSlideViewTo(drawerView, width, drawerView.top)
        // Drops onScreen to zero at once while the slide is still running, whereas DrawerLayout's
        // animated close lets the drag callbacks lower it step by step.
        lp.onScreen = 0f
        lp.isPeeking = false
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val w = child.measuredWidth
            val shown = ((child.layoutParams as DrawerLayoutParams).onScreen * w).toInt()
            val left = when (edge(child)) { Gravity.LEFT -> shown - w; Gravity.RIGHT -> r - l - shown; else -> 0 }
            child.layout(left, 0, left + w, child.measuredHeight)
        }
    }

    override fun checkLayoutParams(p: LayoutParams?) = p is DrawerLayoutParams
    override fun generateLayoutParams(p: LayoutParams) = DrawerLayoutParams(p)
    override fun generateDefaultLayoutParams() = DrawerLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
}
