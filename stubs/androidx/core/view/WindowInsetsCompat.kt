// Stand-in for androidx.core's WindowInsetsCompat (wraps the platform insets): not the real library.
package androidx.core.view

import android.view.WindowInsets

/**
 * Wraps a platform WindowInsets and forwards every read to it; its Impl offers only isConsumed, a
 * small part of the library's Impl.
 */
@Suppress("DEPRECATION")
class WindowInsetsCompat private constructor(private val platform: WindowInsets) {
    @JvmField val mImpl: Impl = Impl(platform)

    class Impl(private val platform: WindowInsets) {
        fun isConsumed(): Boolean = platform.isConsumed
    }

    fun getSystemWindowInsetTop(): Int = platform.systemWindowInsetTop
    fun getSystemWindowInsetLeft(): Int = platform.systemWindowInsetLeft
    fun getSystemWindowInsetRight(): Int = platform.systemWindowInsetRight
    fun getSystemWindowInsetBottom(): Int = platform.systemWindowInsetBottom

    fun replaceSystemWindowInsets(left: Int, top: Int, right: Int, bottom: Int): WindowInsetsCompat =
        WindowInsetsCompat(platform.replaceSystemWindowInsets(left, top, right, bottom))

    fun toWindowInsets(): WindowInsets = platform

    override fun equals(other: Any?): Boolean = other is WindowInsetsCompat && other.platform == platform
    override fun hashCode(): Int = platform.hashCode()

    companion object {
        @JvmStatic
        fun toWindowInsetsCompat(insets: WindowInsets) = WindowInsetsCompat(insets)
    }
}
