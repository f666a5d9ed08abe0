// Stand-in for WorkManager's constraint Trackers: not the real library.
package androidx.work.impl.constraints.trackers

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps constraint states by name; a name that was never set counts as met.
 */
class Trackers {
    private val state = ConcurrentHashMap<String, Boolean>()
    private val listeners = CopyOnWriteArrayList<() -> Unit>()
    fun isMet(name: String): Boolean = state[name] ?: true
    fun set(name: String, met: Boolean) {
        state[name] = met
        for (l in listeners) l()
    }
    fun addListener(l: () -> Unit) { listeners.add(l) }
    fun removeListener(l: () -> Unit) { listeners.remove(l) }
}
