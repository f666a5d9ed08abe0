// Stand-in for a replay-one shared flow of viewport hints: not the real library.
package flows

class HintFlow {
    @Volatile var latest: Any? = null
        private set

    fun emit(hint: Any) { latest = hint }
}
