// Stand-in for the media player's Util: not the real library.
package i3

import android.os.Build

object s_2 { @JvmField val a: Int = Build.VERSION.SDK_INT }
