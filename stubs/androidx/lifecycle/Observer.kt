// Stand-in for androidx.lifecycle's Observer: not the real library.
package androidx.lifecycle

fun interface Observer {
    fun onChanged(value: Any?)
}
