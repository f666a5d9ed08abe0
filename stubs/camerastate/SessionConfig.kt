// Stand-in for CameraX's SessionConfig builders, Timebase and LiveDataObservable observer adapter: not the real library.
package camerastate

import androidx.lifecycle.Observer
import recorder.CameraCaptureCallback
import java.util.concurrent.Executor

class SessionConfig {
    abstract class BaseBuilder {
        @JvmField val builder = CaptureConfig.Builder()
        @JvmField val listeners: MutableList<CameraCaptureCallback> = ArrayList()
    }

    class Builder : BaseBuilder()
}

class CaptureConfig {
    class Builder { @JvmField val callbacks: Any = ArrayList<CameraCaptureCallback>() }
}

enum class Timebase { UPTIME, REALTIME }

class LiveDataObserverAdapter(private val executor: Executor, private val onNewData: (Any?) -> Unit) : Observer {
    /**
     * Lacks CameraX's active check, which drops updates still queued after the observer is
     * removed.
     */
    override fun onChanged(value: Any?) = executor.execute { onNewData(value) }
}
