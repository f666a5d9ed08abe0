// Stand-in for a library's no-argument callback: not the real library.
package actions

fun interface Callback {
    fun invoke()
}
