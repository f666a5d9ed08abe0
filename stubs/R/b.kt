// Stand-in for CameraX processing Packet and a future-success action: not the real library.
package R

import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size

class b(@JvmField val a: Any, @JvmField val b: K.g_2?, @JvmField val c: Int, @JvmField val d: Size, @JvmField val e: Rect, @JvmField val f: Int, @JvmField val g: Matrix, @JvmField val h: Any?)

interface i_2 : Runnable
