// Stand-in for CameraX's SessionConfig builders, Timebase and LiveDataObservable observer adapter: not the real library.
package camerastate

import androidx.lifecycle.Observer
import recorder.SurfaceUpdate
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

abstract class SurfaceRequestState {
    @JvmField val builder = CaptureConfigBuilder()
    @JvmField val listeners: MutableList<SurfaceUpdate> = ArrayList()
}

class SurfaceRequestStateImpl : SurfaceRequestState()

class CaptureConfigBuilder { @JvmField val callbacks: Any = ArrayList<SurfaceUpdate>() }

enum class SurfaceCallback { UPTIME, REALTIME }

class FragmentTransition(private val executor: Executor, private val onNewData: (Any?) -> Unit) : Observer {
    @JvmField val active = AtomicBoolean(true)
    override fun onChanged(value: Any?) { if (active.get()) executor.execute { if (active.get()) onNewData(value) } }
}
