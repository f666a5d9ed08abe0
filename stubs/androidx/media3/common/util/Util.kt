// Stand-in for the media player's Util: not the real library.
package androidx.media3.common.util

import android.os.Build

object Util { @JvmField val SDK_INT: Int = Build.VERSION.SDK_INT }
