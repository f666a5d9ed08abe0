// Stand-in for the RPC library's transport callbacks and task holders: not the real library.
package transport

import io.grpc.Status

fun interface ManagedClientTransport { fun shutdown(reason: Status) }

fun interface StreamStarter { fun start() }

fun interface TransportListener { fun notifyListener() }

class ChannelRunnable(@JvmField val target: Any, @JvmField val kind: Int, @JvmField val arg: Any?) : Runnable {
    override fun run() {
        when (kind) { 15 -> (target as InternalSubchannel).shutdown(arg as Status) }
    }
}

class ProviderCallback(@JvmField val owner: Any)
class ListenerTask(@JvmField val listener: TransportListener)
class IdleExitRequest(@JvmField val channel: Any)
class IdleExitTrigger(@JvmField val channel: ChannelImpl)
class ResolverRefreshTask(@JvmField val channel: ChannelImpl)
class SubchannelOwner(@JvmField val subchannel: InternalSubchannel)
