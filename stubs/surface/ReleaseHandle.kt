// Stand-in for the camera library's "surface not in use" listener: not the real library.
package surface

fun interface ReleaseHandle {
    fun release()
}
