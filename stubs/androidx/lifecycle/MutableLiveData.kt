// Stand-in for androidx.lifecycle's MutableLiveData: not the real library.
package androidx.lifecycle

/**
 * setValue has no main-thread check here, whereas LiveData throws when it is called on any other
 * thread.
 */
class MutableLiveData {
    private val observers = LinkedHashSet<Observer>()
    private var value: Any? = observers
    fun observeForever(observer: Observer?) { if (observers.add(observer!!) && value !== observers) observer.onChanged(value) }
    fun removeObserver(observer: Observer) { observers.remove(observer) }
    fun setValue(v: Any?) { value = v; observers.toList().forEach { it.onChanged(v) } }
}
