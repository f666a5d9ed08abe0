// Stand-in for androidx.lifecycle's MutableLiveData: not the real library.
package androidx.lifecycle

class M_2 {
    private val observers = LinkedHashSet<Observer>()
    private var value: Any? = observers
    fun f(observer: Observer?) { if (observers.add(observer!!) && value !== observers) observer.onChanged(value) }
    fun i(observer: Observer) { observers.remove(observer) }
    fun setValue(v: Any?) { value = v; observers.toList().forEach { it.onChanged(v) } }
}
