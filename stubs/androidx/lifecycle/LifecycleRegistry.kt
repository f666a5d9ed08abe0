// Stand-in for androidx LifecycleRegistry: not the real library.
package androidx.lifecycle

class LifecycleRegistry : Lifecycle() {
    private val observers = ArrayList<(Event) -> Unit>()

    /**
     * Unlike LifecycleRegistry, a newly added observer gets no catch-up events.
     */
    fun addObserver(observer: (Event) -> Unit) { observers.add(observer) }
    fun handleLifecycleEvent(event: Event) { for (o in ArrayList(observers)) o(event) }
}
