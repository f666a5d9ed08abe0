// Stand-in for androidx.core's ViewCompat: not the real library.
package androidx.core.view

import android.view.View
import java.util.WeakHashMap

object ViewCompat {
    @JvmField val a = WeakHashMap<View, Any?>()

    @JvmStatic
    fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val platform = insets.toWindowInsets()
        val result = v.onApplyWindowInsets(platform)
        return if (result != platform) WindowInsetsCompat.toWindowInsetsCompat(result) else insets
    }
}
