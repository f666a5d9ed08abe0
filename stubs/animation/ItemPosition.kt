// Stand-in for RecyclerView's ItemAnimator.ItemHolderInfo: not the real library.
package animation

class ItemPosition(@JvmField var left: Int = 0, @JvmField var top: Int = 0, @JvmField var right: Int = 0, @JvmField var bottom: Int = 0)
