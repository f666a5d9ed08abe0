// Stand-in for the paging library's viewport hints and PageFetcherSnapshot: not the real library.
package pager

import app.filecache.MultiTypeHolder
import paging.LoadType

interface HintReceiver {
    fun accessHint(viewportHint: ViewportHint)
}

open class ViewportHint(
    @JvmField val presentedItemsBefore: Int, @JvmField val presentedItemsAfter: Int,
    @JvmField val originalPageOffsetFirst: Int, @JvmField val originalPageOffsetLast: Int
) {
    fun presentedItemsBeyondAnchor(loadType: LoadType): Int = when (loadType) {
        LoadType.PREPEND -> presentedItemsBefore
        LoadType.APPEND -> presentedItemsAfter
        LoadType.REFRESH -> throw IllegalArgumentException("Cannot get presentedItems for loadType: REFRESH")
    }

    fun shouldPrioritizeOver(previous: ViewportHint?, loadType: LoadType): Boolean = when {
        previous == null -> true
        this is AccessHint && previous !is AccessHint -> true
        this !is AccessHint && previous is AccessHint -> false
        originalPageOffsetFirst != previous.originalPageOffsetFirst || originalPageOffsetLast != previous.originalPageOffsetLast -> true
        previous.presentedItemsBeyondAnchor(loadType) <= presentedItemsBeyondAnchor(loadType) -> false
        else -> true
    }
}

class AccessHint(presentedItemsBefore: Int, presentedItemsAfter: Int, originalPageOffsetFirst: Int, originalPageOffsetLast: Int) :
    ViewportHint(presentedItemsBefore, presentedItemsAfter, originalPageOffsetFirst, originalPageOffsetLast)

class PageFetcherSnapshot {
    @JvmField val hintHandler = MultiTypeHolder(29)
}
