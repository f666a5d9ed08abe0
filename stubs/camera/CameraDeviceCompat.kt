// Stand-in for CameraX's CameraDeviceCompat implementations: not the real library.
package camera

import android.hardware.camera2.CameraDevice

open class CameraDeviceCompatBase(@JvmField val cameraDevice: CameraDevice, @JvmField val implParams: Any?)

class CameraDeviceCompatApi28(cameraDevice: CameraDevice, implParams: Any?) : CameraDeviceCompatBase(cameraDevice, implParams)
