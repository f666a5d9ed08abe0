// Stand-in for RecyclerView's ItemAnimator.ItemHolderInfo: not the real library.
package animation

class ItemPosition(@JvmField val left: Int, @JvmField val top: Int)
