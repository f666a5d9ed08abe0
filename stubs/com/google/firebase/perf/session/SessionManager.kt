// Stand-in for Firebase Performance's SessionManager and GaugeManager: not the real library.
package com.google.firebase.perf.session

import android.content.Context
import android.util.Log
import perfmetrics.ProcessState
import perfsession.SessionData

class GaugeManager {
    @JvmField var context: Context? = null
    @JvmField val metadataLogged: MutableList<Pair<String, ProcessState>> = ArrayList()
    fun initializeGaugeMetadataManager(context: Context?) { this.context = context }
    /**
     * Only records the session id and state and writes a log line, whereas the Firebase
     * GaugeManager builds gauge metadata and sends it through its transport.
     */
    fun logGaugeMetadata(sessionId: String, state: ProcessState) { metadataLogged.add(sessionId to state); Log.d("FirebasePerformance", "Gauge metadata for $sessionId ($state)") }
}

class SessionManager {
    @JvmField val gaugeManager = GaugeManager()
    companion object {
        @JvmStatic fun initializeGaugeMetadata(manager: SessionManager?, context: Context?, session: SessionData?) {
            manager!!.gaugeManager.initializeGaugeMetadataManager(context)
            if (session != null && session.isGaugeAndEventCollectionEnabled()) manager.gaugeManager.logGaugeMetadata(session.sessionId(), ProcessState.FOREGROUND)
        }
    }
}
