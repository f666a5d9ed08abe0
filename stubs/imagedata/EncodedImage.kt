// Stand-in for Fresco's EncodedImage: not the real library.
package imagedata

import java.io.Closeable

class EncodedImage(bytes: ByteArray) : Closeable {
    @JvmField var bytes: ByteArray? = bytes
    override fun close() { bytes = null }
    companion object { @JvmStatic fun closeSafely(image: EncodedImage?) { image?.close() } }
}
