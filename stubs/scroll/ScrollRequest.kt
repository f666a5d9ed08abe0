// Stand-in for Compose's ContentInViewNode.Request: not the real library.
package scroll

import android.graphics.Rect
import async.Cancellable

class ScrollRequest(@JvmField val continuation: Cancellable, @JvmField val currentBounds: (() -> Rect?)? = null)
