// Stand-in for CameraX Image2JpegBytes input: not the real library.
package androidx.camera.core.imagecapture

import androidx.camera.core.processing.Packet

class Image2JpegBytes {
    class In(@JvmField val packet: Packet, @JvmField val jpegQuality: Int)
}
