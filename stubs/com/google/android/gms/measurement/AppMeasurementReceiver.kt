// Stand-in for the measurement SDK's AppMeasurementReceiver: not the real library.
package com.google.android.gms.measurement

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class AppMeasurementReceiver : BroadcastReceiver() {
    @JvmField var lastIntent: Intent? = null

    override fun onReceive(context: Context, intent: Intent) {
        lastIntent = intent
        Log.v("FA", "Local receiver got: " + intent.action)
    }
}
