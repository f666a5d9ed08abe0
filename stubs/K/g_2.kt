// Stand-in for CameraX Exif and TransformUtils: not the real library.
package K

import android.graphics.RectF

class g_2(@JvmField val exif: T2.g_2)

object q_2 { @JvmField val a = RectF(-1f, -1f, 1f, 1f) }
