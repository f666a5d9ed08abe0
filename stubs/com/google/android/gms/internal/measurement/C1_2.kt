// Stand-in for in-app messaging's DisplayCallbacks (impressionDetected, shrunk name): not the real library.
package com.google.android.gms.internal.measurement

import android.util.Log

class C1_2 {
    @JvmField var impressionCount = 0

    fun b() {
        if (impressionCount > 0) return
        Log.i("FIAM.Headless", "Attempting to record: message impression")
        impressionCount++
    }
}
