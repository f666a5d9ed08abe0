// Stand-in for the performance monitor's PerfSession: not the real library.
package sessions

import perfproto.SessionProto

class SessionInfo(@JvmField val sessionId: String, @JvmField val isVerbose: Boolean) {
    companion object {
        @JvmStatic
        fun toProtos(sessions: List<SessionInfo>): Array<SessionProto>? {
            if (sessions.isEmpty()) return null
            val protos = Array(sessions.size) { SessionProto(sessions[it].sessionId, sessions[it].isVerbose) }
            val verbose = (1 until protos.size).firstOrNull { !protos[0].verbose && protos[it].verbose }
            if (verbose != null) protos[0] = protos[verbose].also { protos[verbose] = protos[0] }
            return protos
        }
    }
}
