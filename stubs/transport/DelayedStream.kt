// Stand-in for the RPC library's delayed stream: not the real library.
package transport

class DelayedStream {
    private var pending = ArrayList<Runnable>()
    private var passThrough = false

    fun enqueue(op: Runnable) {
        synchronized(this) { if (!passThrough) { pending += op; return } }
        op.run()
    }

    fun runDeferred() {
        while (true) {
            val ops = synchronized(this) {
                if (pending.isEmpty()) { passThrough = true; return }
                pending.also { pending = ArrayList() }
            }
            ops.forEach { it.run() }
        }
    }
}

class DeferredTask(@JvmField val delegate: DelayedStream)
