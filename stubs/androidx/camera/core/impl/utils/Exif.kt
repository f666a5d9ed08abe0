// Stand-in for CameraX Exif: not the real library.
package androidx.camera.core.impl.utils

import androidx.exifinterface.media.ExifInterface

class Exif(@JvmField val exif: ExifInterface)
