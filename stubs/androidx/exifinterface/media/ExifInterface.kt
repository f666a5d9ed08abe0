// Stand-in for androidx ExifInterface: not the real library.
package androidx.exifinterface.media

import java.io.InputStream

class ExifInterface(input: InputStream) { @JvmField val exif = android.media.ExifInterface(input) }
