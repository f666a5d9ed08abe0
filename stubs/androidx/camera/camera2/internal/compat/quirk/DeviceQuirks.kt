// Stand-in for CameraX camera2 DeviceQuirks: not the real library.
package androidx.camera.camera2.internal.compat.quirk

import androidx.camera.core.impl.Quirks

object DeviceQuirks {
    /**
     * Only one quirk is loaded here, unlike CameraX.
     */
    private val quirks = Quirks(if (ExtraSupportedSurfaceCombinationsQuirk.load()) listOf(ExtraSupportedSurfaceCombinationsQuirk()) else emptyList())

    @JvmStatic fun <T> get(quirkClass: Class<T>): T? = quirks.get(quirkClass)
}
