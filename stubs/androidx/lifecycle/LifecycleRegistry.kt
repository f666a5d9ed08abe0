// Stand-in for androidx LifecycleRegistry: not the real library.
package androidx.lifecycle

class LifecycleRegistry(val owner: Any) : Lifecycle() {
    override var currentState = State.INITIALIZED
    private val observers = ArrayList<(Event) -> Unit>()

    fun addObserver(observer: (Event) -> Unit) { observers.add(observer) }
    fun handleLifecycleEvent(event: Event) {
        currentState = event.targetState
        for (o in ArrayList(observers)) o(event)
    }
}
