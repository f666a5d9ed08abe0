// Stand-in for a coroutines shared flow of viewport hints (replay 1, drop oldest): not the real library.
package flows

class HintFlow {
    @Volatile var latest: Any? = null
        private set

    fun emit(hint: Any) {
        latest = hint
    }
}
