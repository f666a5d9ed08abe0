// Stand-in for Coil's bitmap size helper (allocationByteCountCompat): not the real library.
package util

import android.graphics.Bitmap

object BitmapSizes {
    @JvmStatic
    fun allocationSize(bitmap: Bitmap?): Int {
        if (bitmap == null) return 0
        check(!bitmap.isRecycled) { "Cannot obtain size for recycled bitmap" }
        return bitmap.allocationByteCount
    }
}
