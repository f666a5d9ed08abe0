// Stand-in for gRPC's ManagedChannelImpl: not the real library.
package transport

import executors.JobExecutor
import scheduling.ScheduledJob
import java.util.concurrent.Executor

abstract class NameResolver {
    abstract fun start(listener: (List<String>) -> Unit)
    abstract fun refresh()
    abstract fun shutdown()
}

class ChannelImpl(resolverFactory: () -> NameResolver) : ScheduledJob {
    @JvmField var balancerHelper: Any? = null
    @JvmField var nameResolver = resolverFactory()
    override val executor = JobExecutor(Executor { it.run() })
}
