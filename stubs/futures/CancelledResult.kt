// Stand-in for AbstractFuture's cancellation marker: not the real library.
package futures

class CancelledResult
