// Stand-in for a multi-role class of the measurement library (install-referrer listener, holders): not the real library.
package com.google.android.gms.internal.measurement

import android.util.Log

import app.dispatch2.TaskRunnable

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.findo.MainActivity

class I1_2(@JvmField val a: Any?, kind: Int, @JvmField val b: Any?) : InstallReferrerStateListener {
    @JvmField
    var liveData: Any? = null

    @JvmField
    var dialog: Any? = null

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val client = a as InstallReferrerClient
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            TaskRunnable(client.getInstallReferrer().getInstallReferrer(), 17, b as MainActivity).run()
        } else {
            Log.w("InstallReferrer", "Install referrer setup finished with code $responseCode")
        }
        client.endConnection()
    }

    override fun onInstallReferrerServiceDisconnected() {
        Log.d("InstallReferrer", "Install referrer service disconnected")
    }
}
