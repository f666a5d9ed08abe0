// Stand-in for the analytics connector: not the real library.
package com.google.firebase.analytics.connector

import android.os.Bundle
import android.util.Log

class AnalyticsConnector {
    @JvmField val events: MutableList<Triple<String, String, Bundle?>> = ArrayList()

    fun logEvent(params: Bundle?, origin: String, name: String) {
        events.add(Triple(origin, name, params))
        Log.d("FA", "Logging event: origin=$origin, name=$name, params=$params")
    }
}
