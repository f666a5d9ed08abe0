// Stand-in for Firebase Performance's PerfMetric protos: not the real library.
package perfmetrics

class PerfMetric {
    @JvmField var traceMetric: TraceMetric? = null
    @JvmField var networkRequestMetric: NetworkRequestMetric? = null
    @JvmField var gaugeMetric: GaugeMetric? = null
    @JvmField var processState: ProcessState? = null

    class Builder {
        @JvmField var instance: Any = PerfMetric()
        private var built = false
        fun copyOnWrite() {
            if (!built) return
            val old = instance as PerfMetric
            instance = PerfMetric().also { it.traceMetric = old.traceMetric; it.networkRequestMetric = old.networkRequestMetric; it.gaugeMetric = old.gaugeMetric; it.processState = old.processState }
            built = false
        }
        fun build(): PerfMetric { built = true; return instance as PerfMetric }
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
        @JvmStatic fun setTraceMetric(metric: PerfMetric, value: TraceMetric?) { metric.traceMetric = value!! }
        @JvmStatic fun setNetworkRequestMetric(metric: PerfMetric, value: NetworkRequestMetric?) { metric.networkRequestMetric = value!! }
        @JvmStatic fun setGaugeMetric(metric: PerfMetric, value: GaugeMetric?) { metric.gaugeMetric = value!! }
    }
}

data class TraceMetric(val name: String, val durationUs: Long)
data class NetworkRequestMetric(val url: String, val responseCode: Int)
data class GaugeMetric(val sessionId: String, val usedMemoryKb: Int)

enum class ProcessState { APPLICATION_PROCESS_STATE_UNKNOWN, FOREGROUND, BACKGROUND, FOREGROUND_BACKGROUND }
