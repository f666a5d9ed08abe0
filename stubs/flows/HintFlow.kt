// Stand-in for a replay-one shared flow of viewport hints: not the real library.
package flows

import java.util.concurrent.CopyOnWriteArrayList

class HintFlow {
    private val listeners = CopyOnWriteArrayList<(Any) -> Unit>()
    @Volatile var latest: Any? = null
        private set

    fun emit(hint: Any) { latest = hint; for (l in listeners) l(hint) }

    fun collect(listener: (Any) -> Unit) { latest?.let(listener); listeners.add(listener) }
}
