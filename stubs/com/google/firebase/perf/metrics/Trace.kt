// Stand-in for the performance monitor's Trace and Counter: not the real library.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.util.Timer
import sessions.SessionInfo
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class Trace(@JvmField val name: String) {
    @JvmField var startTime: Timer = Timer()
    @JvmField var endTime: Timer? = null
    @JvmField val counters: MutableMap<String, Counter> = ConcurrentHashMap()
    @JvmField val subtraces: MutableList<Trace> = Collections.synchronizedList(ArrayList())
    @JvmField val sessions: MutableList<SessionInfo?> = Collections.synchronizedList(ArrayList())
    private val attributes = ConcurrentHashMap<String, String>()

    fun getAttributes(): Map<String, String> = HashMap(attributes)

    /**
     * Stores any key and value with no length or count checks, unlike Firebase Performance, which
     * validates trace attributes before keeping them.
     */
    fun putAttribute(key: String, value: String) { attributes[key] = value }
}

class Counter(@JvmField val name: String) { @JvmField val count = AtomicLong() }
