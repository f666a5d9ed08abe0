// Stand-in for the Facebook SDK's app-event queue, store and logger (no network): not the real library.
package appevents

import android.os.Bundle

import app.dispatch2.TaskRunnable

import java.io.Serializable
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

import settings.LoggerSettings

/**
 * Queues app events per token pair in memory; flush appends each non-empty batch, tagged with its
 * cause, to flushLog, and EventStore keeps persisted events in a map rather than on disk as the
 * SDK does.
 */
data class AppTokenPair(val accessTokenString: String?, val applicationId: String) : Serializable

class LoggedEvent(@JvmField val name: String, @JvmField val params: Bundle?)

enum class FlushMode { AUTO, EXPLICIT_ONLY }

enum class FlushCause { EXPLICIT, TIMER, SESSION_CHANGE, PERSISTED_EVENTS, EVENT_THRESHOLD, EAGER_FLUSHING_EVENT }

class SessionEvents {
    private val events = ArrayList<LoggedEvent>()

    @Synchronized
    fun add(event: LoggedEvent) {
        if (events.size < 1000) events.add(event)
    }

    @Synchronized
    fun accumulatedCount() = events.size

    @Synchronized
    fun eventsToPersist(): List<LoggedEvent> = ArrayList(events).also { events.clear() }
}

class EventCollection {
    private val sessions = HashMap<AppTokenPair, SessionEvents>()

    @Synchronized
    fun getSession(pair: AppTokenPair): SessionEvents? = sessions.getOrPut(pair) { SessionEvents() }

    @Synchronized
    fun eventCount() = sessions.values.sumOf { it.accumulatedCount() }

    @Synchronized
    fun keys(): Set<AppTokenPair> = HashSet(sessions.keys)
}

object EventQueue {
    @JvmField
    val collection = EventCollection()

    @JvmField
    @Volatile
    var scheduledFlush: ScheduledFuture<*>? = null

    @JvmField
    val executor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor { Thread(it, "app-events").apply { isDaemon = true } }

    @JvmField
    val flushLog: MutableList<Triple<FlushCause, AppTokenPair, List<LoggedEvent>>> = Collections.synchronizedList(ArrayList())

    @JvmField
    val flushRunnable = Runnable {
        scheduledFlush = null
        if (LoggerSettings.getFlushMode() != FlushMode.EXPLICIT_ONLY) flush(FlushCause.TIMER)
    }

    @JvmStatic
    fun flush(cause: FlushCause) {
        synchronized(collection) {
            for (pair in collection.keys()) {
                val events = collection.getSession(pair)!!.eventsToPersist()
                if (events.isNotEmpty()) flushLog.add(Triple(cause, pair, events))
            }
        }
    }
}

object EventStore {
    @JvmField
    val stored = HashMap<AppTokenPair, MutableList<LoggedEvent>>()

    @JvmStatic
    @Synchronized
    fun persist(pair: AppTokenPair, events: SessionEvents) {
        stored.getOrPut(pair) { ArrayList() }.addAll(events.eventsToPersist())
    }
}

class EventsLogger(applicationId: String) {
    @JvmField
    val tokenPair = AppTokenPair(null, applicationId)

    fun logSdkEvent(params: Bundle?, eventName: String) {
        EventQueue.executor.execute(TaskRunnable(tokenPair, 20, LoggedEvent(eventName, params)))
    }
}
