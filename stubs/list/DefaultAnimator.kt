// Stand-in for RecyclerView's DefaultItemAnimator (its pending lists made public): not the real library.
package list

import android.view.ViewGroup

open class DefaultAnimator {
    @JvmField val pendingAdditions = ArrayList<ItemHolder>()
    @JvmField val pendingRemovals = ArrayList<ItemHolder>()
    @JvmField val pendingMoves = ArrayList<ItemHolder>()

    fun resetAnimation(holder: ItemHolder) {
        val view = holder.itemView
        view.animate().cancel()
        if (pendingMoves.remove(holder)) {
            view.translationX = 0f
            view.translationY = 0f
        }
        if (pendingRemovals.remove(holder) or pendingAdditions.remove(holder)) view.alpha = 1f
    }

    fun animateMove(holder: ItemHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        val dx = toX - (fromX + view.translationX.toInt())
        val dy = toY - (fromY + view.translationY.toInt())
        resetAnimation(holder)
        if (dx == 0 && dy == 0) return false
        view.translationX = -dx.toFloat()
        view.translationY = -dy.toFloat()
        pendingMoves.add(holder)
        return true
    }

    /**
     * This jumps straight to the end values with no animation and no finished callbacks, unlike
     * DefaultItemAnimator, which animates over set durations.
     */
    fun runPendingAnimations() {
        for (h in pendingRemovals) {
            h.itemView.alpha = 0f
            (h.itemView.parent as? ViewGroup)?.removeView(h.itemView)
        }
        for (h in pendingMoves) {
            h.itemView.translationX = 0f
            h.itemView.translationY = 0f
        }
        for (h in pendingAdditions) h.itemView.alpha = 1f
        (pendingRemovals + pendingMoves + pendingAdditions).forEach { it.setRecyclable(true) }
        pendingRemovals.clear()
        pendingMoves.clear()
        pendingAdditions.clear()
    }
}
