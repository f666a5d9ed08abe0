// Stand-in for gRPC's ManagedChannelImpl: not the real library.
package transport

import executors.JobExecutor
import scheduling.ScheduledJob
import java.util.concurrent.Executor

class ChannelImpl : ScheduledJob {
    @JvmField var balancerHelper: Any? = null
    override val executor: Any = JobExecutor(Executor { it.run() })
}
