// Stand-in for the camera library's Preview.SurfaceProvider: not the real library.
package surface

fun interface SurfaceProvider {
    fun onSurfaceRequested(request: SurfaceHandle)
}
