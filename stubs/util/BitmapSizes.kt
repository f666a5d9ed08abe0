// Stand-in for Coil's bitmap size helper (allocationByteCountCompat): not the real library.
package util

import android.graphics.Bitmap

object BitmapSizes {
    @JvmStatic
    fun allocationSize(bitmap: Bitmap?): Int {
        if (bitmap == null) return 0
        check(!bitmap.isRecycled) { "Cannot obtain size for recycled bitmap" }
        return try {
            bitmap.allocationByteCount
        } catch (_: Exception) {
            bitmap.width * bitmap.height * when (bitmap.config) {
                Bitmap.Config.ALPHA_8 -> 1
                Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
                Bitmap.Config.RGBA_F16 -> 8
                else -> 4
            }
        }
    }
}
