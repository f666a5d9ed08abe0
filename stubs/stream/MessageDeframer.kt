// Stand-in for the RPC library's message deframer and its request task: not the real library.
package stream

import java.nio.ByteBuffer

class MessageDeframer(private val listener: Listener) {
    fun interface Listener { fun messagesAvailable(message: ByteArray) }

    @JvmField var pendingDeliveries = 0L
    private var buffer = ByteArray(0)
    private var closed = false
    private var endOfStream = false

    fun isClosed() = closed

    fun deframe(bytes: ByteArray, endOfStream: Boolean = false) {
        buffer += bytes
        this.endOfStream = endOfStream
    }

    fun close() {
        closed = true
        buffer = ByteArray(0)
    }

    fun deliver() {
        while (pendingDeliveries > 0L && buffer.size >= 5) {
            if (buffer[0].toInt() != 0) throw IllegalStateException("Can't decode compressed message: no decompressor")
            val length = ByteBuffer.wrap(buffer, 1, 4).int
            // No maximum message size is enforced, unlike gRPC's deframer, which fails a frame
            // longer than its configured inbound limit.
            if (buffer.size < 5 + length) break
            val message = buffer.copyOfRange(5, 5 + length)
            buffer = buffer.copyOfRange(5 + length, buffer.size)
            pendingDeliveries--
            listener.messagesAvailable(message)
        }
        if (endOfStream && buffer.isEmpty()) close()
    }
}

class DeframerTask(@JvmField val deframer: MessageDeframer) {
    @JvmField var failure: Throwable? = null

    fun onFailure(t: Throwable) {
        failure = t
        deframer.close()
    }
}
