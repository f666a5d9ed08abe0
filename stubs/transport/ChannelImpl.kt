// Stand-in for the RPC library's managed channel and its parts: not the real library.
package transport

import android.util.Log
import executors.JobExecutor
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import io.grpc.ConnectivityState
import io.grpc.Status
import scheduling.ScheduledJob

abstract class NameResolver {
    abstract fun start(listener: (List<String>) -> Unit)
    abstract fun refresh()
    abstract fun shutdown()
}

class ChannelLogger {
    fun log(level: Int, message: String) { Log.println(level + 2, "Channel", message) }
}

class ConnectivityStateManager {
    var state = ConnectivityState.IDLE
        private set

    fun gotoState(newState: ConnectivityState) {
        // Any new state is stored, even after SHUTDOWN and with no listeners told, while gRPC's
        // manager keeps SHUTDOWN once set and notifies its listeners of each change.
        state = newState
    }
}

class InUseStateAggregator { @JvmField val inUseObjects: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap()) }

class DelayedClientTransport {
    @JvmField var lastPicker: Any? = null

    @Synchronized fun reprocess(picker: Any?) {
        lastPicker = picker
    }
}

class SynchronizationContext : Executor {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private val drainingThread = AtomicReference<Thread?>()

    override fun execute(task: Runnable) {
        queue.add(task)
        while (queue.isNotEmpty() && drainingThread.compareAndSet(null, Thread.currentThread())) {
            // A task that throws escapes from execute and leaves later tasks queued, while gRPC's
            // context passes the throwable to its uncaught-exception handler and keeps draining.
            try { while (true) (queue.poll() ?: break).run() } finally { drainingThread.set(null) }
        }
    }

    fun assertInContext() = check(Thread.currentThread() === drainingThread.get()) { "Not called from the SynchronizationContext" }
}

class ChannelImpl(private val resolverFactory: () -> NameResolver) : ScheduledJob {
    @JvmField var balancerHelper: Any? = null
    @JvmField val delayedTransport = DelayedClientTransport()
    @JvmField val channelLogger = ChannelLogger()
    @JvmField val stateManager = ConnectivityStateManager()
    @JvmField val pendingCallsInUse = Any()
    @JvmField val inUseAggregator = InUseStateAggregator()
    @JvmField val syncContext = SynchronizationContext()
    @JvmField var resolverStarted = false
    @JvmField var nameResolver = resolverFactory()
    override val executor = JobExecutor(syncContext)

    fun exitIdleMode() {
        if (balancerHelper != null) return
        channelLogger.log(2, "Exiting idle mode")
        balancerHelper = Any()
        stateManager.gotoState(ConnectivityState.CONNECTING)
        nameResolver.start { channelLogger.log(1, "Resolved address: $it") }
        resolverStarted = true
    }

    fun shutdownResolverAndBalancer(channelIsActive: Boolean) {
        if (resolverStarted) {
            nameResolver.shutdown()
            resolverStarted = false
            if (channelIsActive) nameResolver = resolverFactory()
        }
        balancerHelper = null
    }

    companion object { @JvmField val shutdownStatus = Status.UNAVAILABLE.withDescription("Channel shutdown invoked") }
}
