// Stand-in for the RPC library's Status and ConnectivityState: not the real library.
package rpc

class Status(@JvmField val code: Int, @JvmField val description: String? = null) {
    fun withDescription(description: String?) = Status(code, description)

    companion object { @JvmField val UNAVAILABLE = Status(14) }
}

enum class ConnectivityState { CONNECTING, IDLE, SHUTDOWN }
