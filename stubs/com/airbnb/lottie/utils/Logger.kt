// Stand-in for the animation library's Logger: not the real library.
package com.airbnb.lottie.utils

import android.util.Log

object Logger {
    @JvmStatic fun debug() { Log.d("LOTTIE", "network fetch step") }

    @JvmStatic fun warning(message: String) { Log.w("LOTTIE", message) }
}
