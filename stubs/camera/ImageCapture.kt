// Stand-in for CameraX ImageCapture's flash-mode lock: not the real library.
package camera

import java.util.concurrent.atomic.AtomicReference

class ImageCapture(@JvmField var flashMode: Int) {
    @JvmField val lockedFlashMode = AtomicReference<Int?>(null)
    @JvmField val applied: MutableList<Int> = ArrayList()

    fun getFlashMode(): Int = flashMode

    fun trySetFlashModeToCameraControl() { applied.add(getFlashMode()) }
}
