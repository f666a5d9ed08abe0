// Stand-in for the support library's ViewPager: not the real library.
package androidx.viewpager.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Every page that is kept fills the whole pager at the origin, so pages overlap instead of sitting
 * side by side as in ViewPager.
 */
open class ViewPager(context: Context) : ViewGroup(context) {
    fun interface OnPageChangeListener { fun onPageScrollStateChanged(state: Int) }

    @JvmField var listener: OnPageChangeListener? = null
    @JvmField var pages: List<View> = emptyList()
    @JvmField var currentItem = 0
    @JvmField var offscreenPageLimit = 1
    private var state = 0

    fun setScrollState(newState: Int) {
        if (state == newState) return
        state = newState
        listener?.onPageScrollStateChanged(newState)
    }

    fun populate() {
        val keep = pages.subList(maxOf(0, currentItem - offscreenPageLimit), minOf(pages.size, currentItem + offscreenPageLimit + 1))
        for (i in childCount - 1 downTo 0) if (getChildAt(i) !in keep) removeViewAt(i)
        keep.forEach { if (it.parent == null) addView(it) }
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) getChildAt(i).layout(0, 0, r - l, b - t)
    }
}
