// Stand-in for CameraX ImageUtil's codec failure: not the real library.
package androidx.camera.core.internal.utils

object ImageUtil { class CodecFailedException(message: String) : Exception(message) }
