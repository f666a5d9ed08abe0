// Stand-in for CameraX processing Packet: not the real library.
package androidx.camera.core.processing

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import androidx.camera.core.impl.utils.Exif

/**
 * A plain holder of public fields; CameraX's Packet is generic and read through getters.
 */
class Packet(@JvmField val data: Any, @JvmField val exif: Exif?, @JvmField val format: Int, @JvmField val size: Size, @JvmField val cropRect: Rect, @JvmField val rotationDegrees: Int, @JvmField val sensorToBufferTransform: Matrix, @JvmField val cameraCaptureResult: Any?)
