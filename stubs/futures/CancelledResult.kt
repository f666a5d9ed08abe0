// Stand-in for AbstractFuture's cancellation marker: not the real library.
package futures

class CancelledResult(@JvmField val wasInterrupted: Boolean = false, @JvmField val cause: Throwable? = null)
