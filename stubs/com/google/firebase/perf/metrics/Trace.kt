// Stand-in for the performance monitor's Trace and Counter: not the real library.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.util.Timer
import sessions.SessionInfo
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class Trace(@JvmField val v: String) {
    @JvmField var y0: Timer = Timer()
    @JvmField var z0: Timer? = null
    @JvmField val w: MutableMap<String, Counter> = ConcurrentHashMap()
    @JvmField val Z: MutableList<Trace> = Collections.synchronizedList(ArrayList())
    @JvmField val Y: MutableList<SessionInfo?> = Collections.synchronizedList(ArrayList())
    private val attributes = ConcurrentHashMap<String, String>()

    fun getAttributes(): Map<String, String> = HashMap(attributes)

    fun putAttribute(key: String, value: String) { attributes[key] = value }
}

class Counter(@JvmField val name: String) { @JvmField val count = AtomicLong() }
