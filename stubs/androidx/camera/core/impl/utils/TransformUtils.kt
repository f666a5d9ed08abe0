// Stand-in for CameraX TransformUtils: not the real library.
package androidx.camera.core.impl.utils

import android.graphics.RectF

object TransformUtils { @JvmField val NORMALIZED_RECT = RectF(-1f, -1f, 1f, 1f) }
