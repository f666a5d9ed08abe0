// Stand-in for Facebook's app-event queue flush: not the real library.
package reporting

open class EventFlusher(val sink: MutableList<Any?> = ArrayList()) {
    private val pending = ArrayList<Any?>()
    fun add(event: Any?) = synchronized(pending) { pending.add(event) }
    open fun flush() = synchronized(pending) {
        sink.addAll(pending)
        pending.clear()
    }
}
