// Stand-in for RecyclerView's DefaultItemAnimator (its pending lists made public): not the real library.
package list

open class DefaultAnimator {
    class Move(@JvmField val holder: ItemHolder, @JvmField val fromX: Int, @JvmField val fromY: Int, @JvmField val toX: Int, @JvmField val toY: Int)

    @JvmField val pendingAdditions = ArrayList<ItemHolder>()
    @JvmField val pendingRemovals = ArrayList<ItemHolder>()
    @JvmField val pendingMoves = ArrayList<Move>()

    fun resetAnimation(holder: ItemHolder) {
        val view = holder.itemView
        view.animate().cancel()
        if (pendingMoves.removeAll { it.holder === holder }) {
            view.translationX = 0f
            view.translationY = 0f
        }
        if (pendingRemovals.remove(holder) or pendingAdditions.remove(holder)) view.alpha = 1f
    }

    fun animateMove(holder: ItemHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        resetAnimation(holder)
        val dx = toX - startX
        val dy = toY - startY
        if (dx == 0 && dy == 0) return false
        view.translationX = -dx.toFloat()
        view.translationY = -dy.toFloat()
        pendingMoves.add(Move(holder, startX, startY, toX, toY))
        return true
    }

    fun runPendingAnimations() {
        for (h in pendingRemovals) {
            h.itemView.alpha = 0f
            (h.itemView.parent as? android.view.ViewGroup)?.removeView(h.itemView)
        }
        for (m in pendingMoves) {
            m.holder.itemView.translationX = 0f
            m.holder.itemView.translationY = 0f
        }
        for (h in pendingAdditions) h.itemView.alpha = 1f
        (pendingRemovals + pendingMoves.map { it.holder } + pendingAdditions).forEach { it.setRecyclable(true) }
        pendingRemovals.clear()
        pendingMoves.clear()
        pendingAdditions.clear()
    }
}
