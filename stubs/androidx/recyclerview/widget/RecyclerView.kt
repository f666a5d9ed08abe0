// Stand-in for androidx's RecyclerView (its animation members made public): not the real library.
package androidx.recyclerview.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import list.DefaultAnimator
import list.ItemHolder

/**
 * Animation plumbing only; every child is laid out at the origin.
 */
open class RecyclerView(context: Context) : ViewGroup(context) {
    @JvmField var mItemAnimator: Any? = DefaultAnimator()
    @JvmField val mRecycler = Recycler()
    private var mPostedAnimatorRunner = false

    class Recycler {
        @JvmField val attachedScrap = ArrayList<ItemHolder>()

        fun unscrapView(holder: ItemHolder) {
            attachedScrap.remove(holder)
        }
    }

    /**
     * Posts to the main looper even while detached; RecyclerView posts only when attached, and
     * then on the next animation frame.
     */
    fun postAnimationRunner() {
        if (mPostedAnimatorRunner) return
        mPostedAnimatorRunner = true
        Handler(Looper.getMainLooper()).post {
            mPostedAnimatorRunner = false
            (mItemAnimator as DefaultAnimator).runPendingAnimations()
        }
    }

    fun addAnimatingView(holder: ItemHolder) {
        mRecycler.unscrapView(holder)
        if (holder.itemView.parent == null) addView(holder.itemView)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.layout(0, 0, child.measuredWidth, child.measuredHeight)
        }
    }
}
