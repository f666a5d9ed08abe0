// Stand-in for the work library's cancellation marker (minimal copy; the app/tasks helper owns it): not the real library.
package futures

class CancelledResult(@JvmField val wasInterrupted: Boolean = false, @JvmField val cause: Throwable? = null)
