// Stand-in for a timeout-cancellable future of the camera library, on Guava's AbstractFuture: not the real library.
package futures

import com.google.common.util.concurrent.AbstractFuture

class PendingFuture : AbstractFuture<Any?>()
