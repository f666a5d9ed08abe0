// Stand-in for a CameraX camera2 device quirk: not the real library.
package androidx.camera.camera2.internal.compat.quirk

import android.os.Build

class ExtraSupportedSurfaceCombinationsQuirk {
    companion object {
        private val MODELS = setOf("PIXEL 6", "PIXEL 6 PRO", "PIXEL 7", "PIXEL 7 PRO")

        @JvmStatic fun load(): Boolean = Build.MODEL.uppercase() in MODELS
    }
}
