// Stand-in for androidx Preconditions: not the real library.
package checks

object Checks {
    @JvmStatic
    fun checkState(message: String, condition: Boolean) { if (!condition) throw IllegalStateException(message) }
}
