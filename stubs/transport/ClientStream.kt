// Stand-in for the RPC library's retriable client stream: not the real library.
package transport

fun interface StreamListener { fun onReady() }

class Substream(@JvmField val previousAttempts: Int) { @JvmField val applied = ArrayList<String>() }

class ClientStream(@JvmField val listener: StreamListener) {
    @JvmField var closed = false
    @JvmField val buffer = ArrayList<String>()
    @JvmField var active: Substream? = null

    fun drain(substream: Substream) = synchronized(this) {
        substream.applied += buffer
        active = substream
    }
}

class RetryTask(@JvmField val stream: Any)
class SubstreamTask(@JvmField val owner: RetryTask, @JvmField val substream: Substream)
