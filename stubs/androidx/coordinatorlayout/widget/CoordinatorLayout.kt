// Stand-in for androidx's CoordinatorLayout (its insets state made public): not the real library.
package androidx.coordinatorlayout.widget

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import layoutparams.ChildLayoutParams

/**
 * Places every child at the padded top-left corner at its measured size, without the gravity,
 * anchors or behaviors that CoordinatorLayout applies.
 */
open class CoordinatorLayout(context: Context) : ViewGroup(context) {
    @JvmField var mLastInsets: WindowInsetsCompat? = null
    @JvmField var mDrawStatusBarBackground = false

    override fun generateDefaultLayoutParams() = ChildLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    override fun checkLayoutParams(p: LayoutParams?) = p is ChildLayoutParams
    override fun generateLayoutParams(p: LayoutParams) = ChildLayoutParams(p)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.layout(paddingLeft, paddingTop, paddingLeft + child.measuredWidth, paddingTop + child.measuredHeight)
        }
    }
}
