// Stand-in for appcompat's ViewUtils: not the real library.
package androidx.appcompat.widget

import android.graphics.Rect
import android.util.Log
import android.view.View
import java.lang.reflect.Method

object ViewUtils {
    @JvmField var sComputeFitSystemWindowsMethod: Method? = try {
        View::class.java.getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java).apply { isAccessible = true }
    } catch (e: NoSuchMethodException) {
        Log.d("ViewUtils", "Could not find method computeFitSystemWindows.")
        null
    }
}
