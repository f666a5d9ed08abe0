// Stand-in for CameraX ImageProxy and its planes: not the real library.
package androidx.camera.core

import java.nio.ByteBuffer

interface ImageProxy : AutoCloseable {
    fun getPlanes(): Array<PlaneProxy>
    val format: Int

    interface PlaneProxy {
        fun getBuffer(): ByteBuffer
        val rowStride: Int
        val pixelStride: Int
    }
}
