// Stand-in for the performance monitor's Timer: not the real library.
package com.google.firebase.perf.util

import android.os.SystemClock

class Timer {
    @JvmField val d: Long = System.currentTimeMillis() * 1000
    @JvmField val e: Long = SystemClock.elapsedRealtimeNanos() / 1000

    fun b(end: Timer?): Long = (end ?: Timer()).e - e
}
