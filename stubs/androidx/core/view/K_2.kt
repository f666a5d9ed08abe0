// Stand-in for androidx.core's ViewCompat.Api23Impl (getRootWindowInsets, shrunk name): not the real library.
package androidx.core.view

import android.view.View

object K_2 {
    @JvmStatic
    fun a(view: View): WindowInsetsCompat? = view.rootWindowInsets?.let { WindowInsetsCompat.toWindowInsetsCompat(it) }
}
