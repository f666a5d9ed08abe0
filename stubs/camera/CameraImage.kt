// Stand-in for CameraX image proxies: a closable image, and one with planes: not the real library.
package camera

import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer

open class CameraImage : AutoCloseable {
    @Volatile var isClosed = false
        private set

    override fun close() { isClosed = true }
}

class Plane(private val buffer: ByteBuffer, override val rowStride: Int, override val pixelStride: Int = 1) : ImageProxy.PlaneProxy {
    override fun getBuffer() = buffer
}

class Image(override val format: Int, private vararg val planes: ImageProxy.PlaneProxy) : CameraImage(), ImageProxy {
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(*planes)
}
