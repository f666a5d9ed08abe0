// Stand-in for the camera library's Recorder state updates: not the real library.
package recording

class RecorderStateMachine(var state: Int) {
    private val pending = ArrayDeque<Int>()
    fun enqueue(next: Int) = synchronized(pending) { pending.addLast(next) }
    fun advance() { synchronized(pending) { pending.removeFirstOrNull() }?.let { state = it } }
}
