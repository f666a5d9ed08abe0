// Stand-in for CameraX's SessionConfig builders, Timebase and LiveDataObservable observer adapter: not the real library.
package camerastate

import androidx.lifecycle.Observer
import recorder.SurfaceUpdate
import java.util.concurrent.Executor

abstract class SurfaceRequestState {
    @JvmField val builder = CaptureConfigBuilder()
    @JvmField val listeners: MutableList<SurfaceUpdate> = ArrayList()
}

class SurfaceRequestStateImpl : SurfaceRequestState()

class CaptureConfigBuilder { @JvmField val callbacks: Any = ArrayList<SurfaceUpdate>() }

enum class Timebase { UPTIME, REALTIME }

class LiveDataObserverAdapter(private val executor: Executor, private val onNewData: (Any?) -> Unit) : Observer {
    override fun onChanged(value: Any?) = executor.execute { onNewData(value) }
}
