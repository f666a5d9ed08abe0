// Stand-in for Compose's ContentInViewNode.Request: not the real library.
package scroll

import kotlinx.coroutines.CancellableContinuation

class ScrollRequest(@JvmField val continuation: CancellableContinuation<Unit>)
