// Stand-in for CameraX's ImmediateFuture: not the real library.
package androidx.camera.core.impl.utils.futures

import com.google.common.util.concurrent.AbstractFuture

class ImmediateFuture(kind: Int, value: Any?) : AbstractFuture<Any?>() {
    init { if (kind == 1) setException(value as Throwable) else set(value) }
}
