// Stand-in for CameraX's RequestMonitor: not the real library.
package monitoring

import concurrent.SafeFuture
import java.util.Collections

class RequestMonitor {
    @JvmField val listeners: MutableList<SafeFuture> = Collections.synchronizedList(ArrayList())
}
