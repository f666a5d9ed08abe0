// Stand-in for in-app messaging's display callbacks: not the real library.
package com.google.firebase.inappmessaging

import android.util.Log

class FirebaseInAppMessagingDisplayCallbacks {
    @JvmField var impressionCount = 0

    fun impressionDetected() {
        if (impressionCount > 0) return
        Log.i("FIAM.Headless", "Attempting to record: message impression")
        impressionCount++
    }
}
