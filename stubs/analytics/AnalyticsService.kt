// Stand-in for the measurement SDK's service, scion, logger and worker: not the real library.
package analytics

import android.os.Bundle
import android.util.Log
import java.util.Collections
import java.util.concurrent.Executors

class AnalyticsService {
    class Event(@JvmField val appId: String, @JvmField val name: String?, @JvmField val params: Bundle)

    @JvmField var host: AnalyticsHost? = null
    @JvmField val events: MutableList<Event> = Collections.synchronizedList(ArrayList())
    private val scheduler = AnalyticsScheduler()

    fun scheduler(): AnalyticsScheduler = scheduler

    fun logEvent(appId: String, name: String?, params: Bundle) {
        events.add(Event(appId, name, Bundle(params)))
    }
}

class AnalyticsHost {
    @JvmField val log = AnalyticsLog().apply { initialize() }

    companion object {
        @JvmStatic
        fun ensureInitialized(component: AnalyticsLog?) {
            checkNotNull(component) { "Component not created" }
            check(component.initialized) { "Component not initialized" }
        }
    }
}

class AnalyticsLog {
    var initialized = false
        private set
    @JvmField val warning = LevelLogger(Log.WARN)

    fun initialize() {
        initialized = true
    }
}

class LevelLogger(private val priority: Int) {
    fun log(arg: Any?, message: String) {
        Log.println(priority, "FA", "$message: $arg")
    }
}

class AnalyticsScheduler {
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "Measurement Worker").apply { isDaemon = true } }

    fun enqueue(task: Runnable) = worker.execute(task)
}
