// Stand-in for Guava's FutureCallback as the app's libraries use it: not the real library.
package callbacks

interface ResultCallback {
    fun handleList(obj: Any?)
    fun onFailure(e: Throwable)
}
