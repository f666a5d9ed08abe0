// Stand-in for the animation library's Logger: not the real library.
package R5

import android.util.Log

object b {
    @JvmStatic fun a() { Log.d("LOTTIE", "network fetch step") }

    @JvmStatic fun b(message: String) { Log.w("LOTTIE", message) }
}
