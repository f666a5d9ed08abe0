// Stand-in for CameraX ImageUtil's YUV to JPEG conversion and codec failure: not the real library.
package androidx.camera.core.internal.utils

import android.graphics.ImageFormat
import android.graphics.Rect
import androidx.camera.core.ImageProxy
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam

/**
 * Converts YUV to RGB pixel by pixel and encodes the result with ImageIO; rotationDegrees is
 * ignored and no Exif block is written, whereas CameraX stores the rotation in the JPEG's Exif.
 */
object ImageUtil {
    class CodecFailedException(message: String) : Exception(message)

    @JvmStatic
    fun yuvImageToJpegByteArray(image: ImageProxy, cropRect: Rect, jpegQuality: Int, rotationDegrees: Int): ByteArray {
        require(image.format == ImageFormat.YUV_420_888) { "Incorrect image format of the input image proxy: ${image.format}" }
        val (y, u, v) = image.getPlanes()
        val rgb = BufferedImage(cropRect.width(), cropRect.height(), BufferedImage.TYPE_INT_RGB)
        fun sample(p: ImageProxy.PlaneProxy, row: Int, col: Int) = p.getBuffer().get(row * p.rowStride + col * p.pixelStride).toInt() and 0xff
        for (r in 0 until cropRect.height()) for (c in 0 until cropRect.width()) {
            val row = cropRect.top + r
            val col = cropRect.left + c
            val l = sample(y, row, col).toFloat()
            val cb = sample(u, row / 2, col / 2) - 128f
            val cr = sample(v, row / 2, col / 2) - 128f
            fun ch(x: Float) = x.toInt().coerceIn(0, 255)
            rgb.setRGB(c, r, (ch(l + 1.402f * cr) shl 16) or (ch(l - 0.344f * cb - 0.714f * cr) shl 8) or ch(l + 1.772f * cb))
        }
        try {
            val out = ByteArrayOutputStream()
            val writer = ImageIO.getImageWritersByFormatName("jpeg").next()
            val param = writer.defaultWriteParam
            param.compressionMode = ImageWriteParam.MODE_EXPLICIT
            param.compressionQuality = jpegQuality / 100f
            ImageIO.createImageOutputStream(out).use { writer.output = it; writer.write(null, IIOImage(rgb, null, null), param) }
            writer.dispose()
            return out.toByteArray()
        } catch (e: Exception) {
            throw CodecFailedException("Failed to encode the YUV image to JPEG: $e")
        }
    }
}
