// Stand-in for the AppsFlyer SDK's install-referrer receiver: not the real library.
package com.appsflyer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SingleInstallBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val referrer = intent.getStringExtra("referrer") ?: return
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit()
            .putString("referrer", referrer).putLong("referrer_timestamp", System.currentTimeMillis()).apply()
    }
}
