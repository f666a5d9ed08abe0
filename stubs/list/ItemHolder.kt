// Stand-in for RecyclerView.ViewHolder: not the real library.
package list

import android.view.View

open class ItemHolder(@JvmField val itemView: View) {
    private var notRecyclableCount = 0
    private var removed = false

    fun setRecyclable(recyclable: Boolean) {
        // A surplus release clamps to zero silently; RecyclerView also logs an error.
        notRecyclableCount = if (recyclable) maxOf(0, notRecyclableCount - 1) else notRecyclableCount + 1
    }

    fun isRecyclable(): Boolean = notRecyclableCount == 0
    fun isRemoved(): Boolean = removed
    fun setRemoved(removed: Boolean) {
        this.removed = removed
    }
}
