// Stand-in for androidx Preconditions: not the real library.
package androidx.core.util

object Preconditions {
    @JvmStatic fun checkState(expression: Boolean) { check(expression) }
}
