// Stand-in for the performance monitor's Timer: not the real library.
package com.google.firebase.perf.util

import android.os.SystemClock

class Timer {
    @JvmField val wallClockMicros: Long = System.currentTimeMillis() * 1000
    @JvmField val highResTime: Long = SystemClock.elapsedRealtimeNanos() / 1000

    /**
     * A null end means now here; the real Timer throws on null.
     */
    fun getDurationMicros(end: Timer?): Long = (end ?: Timer()).highResTime - highResTime
}
