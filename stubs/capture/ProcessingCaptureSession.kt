// Stand-in for CameraX's ProcessingCaptureSession lifecycle: not the real library.
package capture

class ProcessingCaptureSession {
    enum class State { OPEN, CLOSED, RELEASED }

    var state = State.OPEN
        private set
    @JvmField val history = ArrayList<State>()

    private fun moveTo(next: State) {
        if (state == next) return
        state = next
        history.add(next)
    }

    fun close() {
        if (state != State.RELEASED) moveTo(State.CLOSED)
    }

    fun release() = moveTo(State.RELEASED)
}
