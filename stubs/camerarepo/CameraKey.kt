// Stand-in for the camera library's LifecycleCameraRepository key: not the real library.
package camerarepo

data class CameraKey(val owner: Any)
