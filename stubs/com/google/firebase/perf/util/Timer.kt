// Stand-in for the performance library's Timer: not the real library.
package com.google.firebase.perf.util

import android.os.SystemClock

class Timer {
    @JvmField val microsTime = System.currentTimeMillis() * 1000L
    @JvmField val elapsedRealtimeMicros = SystemClock.elapsedRealtimeNanos() / 1000L
}
