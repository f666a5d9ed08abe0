// Stand-in for CameraX camera2 DeviceQuirks: not the real library.
package B

import H.z0_2
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk

object b {
    @JvmField val a = z0_2(if (ExtraSupportedSurfaceCombinationsQuirk.load()) listOf(ExtraSupportedSurfaceCombinationsQuirk()) else emptyList())
}
