// Stand-in for the performance monitor's PerfSession proto: not the real library.
package perfproto

class SessionProto(@JvmField val sessionId: String, @JvmField val verbose: Boolean)
