// Stand-in for Firebase Performance's TransportManager: not the real library.
package perftransport

import android.util.Log
import perfmetrics.PerfMetric
import perfmetrics.ProcessState

class TransportManager {
    @JvmField val logged: MutableList<PerfMetric> = ArrayList()
    private val pending = ArrayList<Pair<PerfMetric.Builder, ProcessState?>>()
    private var initialized = false

    @Synchronized fun initialize() { initialized = true; pending.toList().also { pending.clear() }.forEach { enqueue(it.first, it.second) } }

    /**
     * This keeps the metric in a list, while the real manager validates each metric and sends it
     * off.
     */
    @Synchronized fun enqueue(builder: PerfMetric.Builder, state: ProcessState?) {
        if (!initialized) { pending.add(builder to state); return }
        builder.copyOnWrite()
        (builder.instance as PerfMetric).processState = state
        val metric = builder.build()
        logged.add(metric)
        Log.d("FirebasePerformance", "Logging " + (metric.traceMetric ?: metric.networkRequestMetric ?: metric.gaugeMetric))
    }
}
