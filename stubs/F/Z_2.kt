// Stand-in for CameraX ImageProxy and its planes: not the real library.
package F

import java.nio.ByteBuffer

interface Z_2 : AutoCloseable {
    fun n(): Array<PlaneProxy>
    val format: Int
}

interface PlaneProxy {
    fun H(): ByteBuffer
    val rowStride: Int
    val pixelStride: Int
}

class Plane(private val buffer: ByteBuffer, override val rowStride: Int, override val pixelStride: Int = 1) : PlaneProxy {
    override fun H() = buffer
}

class Image(override val format: Int, private vararg val planes: PlaneProxy) : camera.CameraImage(), Z_2 {
    override fun n(): Array<PlaneProxy> = arrayOf(*planes)
}
