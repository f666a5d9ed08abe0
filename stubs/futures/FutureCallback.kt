// Stand-in for CameraX's FutureCallback: not the real library.
package futures

interface FutureCallback {
    fun onSuccess(result: Any?)
    fun onFailure(t: Throwable)
}
