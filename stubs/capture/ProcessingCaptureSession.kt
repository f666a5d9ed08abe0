// Stand-in for CameraX's ProcessingCaptureSession lifecycle: not the real library.
package capture

class ProcessingCaptureSession {
    enum class State { OPEN, CLOSED, RELEASED }

    @JvmField val history = ArrayList<State>()
    val state: State get() = history.lastOrNull() ?: State.OPEN

    fun close() {
        if (state == State.OPEN) history.add(State.CLOSED)
    }

    fun release() {
        if (state != State.RELEASED) history.add(State.RELEASED)
    }
}
