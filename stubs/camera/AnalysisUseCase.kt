// Stand-in for CameraX ImageCapture's flash-mode lock: not the real library.
package camera

import java.util.concurrent.atomic.AtomicReference

class AnalysisUseCase(@JvmField var target: Int) {
    @JvmField val pendingTarget = AtomicReference<Int?>(null)
    @JvmField val applied: MutableList<Int> = ArrayList()

    fun currentTarget(): Int = target

    fun applyTarget() { applied.add(currentTarget()) }
}
