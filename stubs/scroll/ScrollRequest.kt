// Stand-in for Compose's ContentInViewNode.Request: not the real library.
package scroll

import async.Cancellable

class ScrollRequest(@JvmField val continuation: Cancellable)
