// Stand-in for a library component holding CameraX's JPEG quirk or a Dagger instance factory: not the real library.
package e5

import androidx.camera.core.impl.Quirks
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import dagger.internal.Factory

class ExecutorHolder {
    @JvmField val value: Any?

    constructor(quirks: Quirks) { value = quirks.get(IncorrectJpegMetadataQuirk::class.java) }

    constructor(instance: Factory<*>) { value = instance }
}
