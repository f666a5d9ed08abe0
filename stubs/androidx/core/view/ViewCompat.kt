// Stand-in for androidx.core's ViewCompat and its Api23Impl: not the real library.
package androidx.core.view

import android.view.View

/**
 * getRootWindowInsets only wraps the platform insets, skipping the root-insets and
 * root-view-bounds copying that ViewCompat performs.
 */
object ViewCompat {
    object Api23Impl {
        @JvmStatic
        fun getRootWindowInsets(view: View): WindowInsetsCompat? = view.rootWindowInsets?.let { WindowInsetsCompat.toWindowInsetsCompat(it) }
    }

    @JvmStatic
    fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val platform = insets.toWindowInsets()
        val result = v.onApplyWindowInsets(platform)
        return if (result != platform) WindowInsetsCompat.toWindowInsetsCompat(result) else insets
    }
}
