// Stand-in for React Native's UiThreadUtil: not the real library.
package com.facebook.react.bridge

import android.os.Looper

object UiThreadUtil {
    @JvmStatic
    fun isOnUiThread(): Boolean = Looper.getMainLooper().thread === Thread.currentThread()

    @JvmStatic
    fun assertOnUiThread() {
        if (!isOnUiThread()) throw AssertionError("Expected to run on UI thread!")
    }
}
