// Stand-in for Firebase Performance's PerfSession: not the real library.
package perfsession

class SessionData(private val id: String, private val gaugeAndEventCollectionEnabled: Boolean) {
    fun sessionId(): String = id
    fun isGaugeAndEventCollectionEnabled(): Boolean = gaugeAndEventCollectionEnabled
}
