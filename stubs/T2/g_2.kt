// Stand-in for androidx ExifInterface: not the real library.
package T2

import android.media.ExifInterface
import java.io.InputStream

class g_2(input: InputStream) { @JvmField val exif = ExifInterface(input) }
