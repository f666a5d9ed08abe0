// Stand-in for CameraX ImageCaptureException: not the real library.
package androidx.camera.core

class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)
