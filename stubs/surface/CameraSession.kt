// Stand-in for the camera library's SurfaceRequest: not the real library.
package surface

class CameraSession {
    private var serviced = false
    fun isServiced(): Boolean = serviced
    fun cancel(): Boolean = synchronized(this) { !serviced.also { serviced = true } }
}
