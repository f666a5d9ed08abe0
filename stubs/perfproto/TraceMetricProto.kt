// Stand-in for the performance monitor's TraceMetric proto and its builder: not the real library.
package perfproto

class TraceMetricProto {
    @JvmField var name = ""
    @JvmField var clientStartTimeUs = 0L
    @JvmField var durationUs = 0L
    @JvmField var counters: MutableMap<String, Long> = LinkedHashMap()
    @JvmField var subtraces: MutableList<TraceMetricProto> = ArrayList()
    @JvmField var customAttributes: MutableMap<String, String> = LinkedHashMap()
    @JvmField var perfSessions: MutableList<SessionProto> = ArrayList()

    fun copy() = TraceMetricProto().also {
        it.name = name; it.clientStartTimeUs = clientStartTimeUs; it.durationUs = durationUs
        it.counters = LinkedHashMap(counters); it.subtraces = ArrayList(subtraces)
        it.customAttributes = LinkedHashMap(customAttributes); it.perfSessions = ArrayList(perfSessions)
    }

    class Builder {
        @JvmField var instance = TraceMetricProto()
        private var built = false

        fun copyOnWrite() { if (built) { instance = instance.copy(); built = false } }

        private fun edit(block: TraceMetricProto.() -> Unit) = apply { copyOnWrite(); instance.block() }

        fun setName(name: String) = edit { this.name = name }

        fun setClientStartTimeUs(us: Long) = edit { clientStartTimeUs = us }

        fun setDurationUs(us: Long) = edit { durationUs = us }

        fun putCounter(count: Long, name: String) = edit { counters[name] = count }

        fun addSubtrace(sub: TraceMetricProto) = edit { subtraces.add(sub) }

        fun build(): TraceMetricProto { built = true; return instance }
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()

        /**
         * Both helpers change msg in place with no copy-on-write, so they also alter a message
         * that was already built, while generated lite code copies an immutable list or map before
         * changing it.
         */
        @JvmStatic fun mutableCustomAttributes(msg: TraceMetricProto): MutableMap<String, String> = msg.customAttributes

        @JvmStatic fun addAllPerfSessions(msg: TraceMetricProto, sessions: List<SessionProto>) { msg.perfSessions.addAll(sessions) }
    }
}
