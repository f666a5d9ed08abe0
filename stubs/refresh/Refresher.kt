// Stand-in for a library's refresh callback: not the real library.
package refresh

fun interface Refresher {
    fun refresh()
}
