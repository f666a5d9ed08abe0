// Stand-in for the camera library's ProcessCameraProvider: not the real library.
package cameraprovider

class CameraProvider(val repository: Any) {
    var operatingMode = 0

    companion object {
        fun applyOperatingMode(provider: CameraProvider, mode: Int) { provider.operatingMode = mode }
    }
}
