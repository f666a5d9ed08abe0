// Stand-in for the Play Install Referrer client: not the real library; the referrer comes from this app's preferences.
package com.android.installreferrer.api

import android.content.Context
import android.os.Handler
import android.os.Looper

abstract class InstallReferrerClient {
    abstract fun startConnection(listener: InstallReferrerStateListener)

    abstract fun endConnection()

    abstract fun getInstallReferrer(): ReferrerDetails

    object InstallReferrerResponse {
        const val OK = 0
        const val FEATURE_NOT_SUPPORTED = 2
    }

    class Builder(private val context: Context) {
        fun build(): InstallReferrerClient = LocalReferrerClient(context.applicationContext)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}

/**
 * Never calls onInstallReferrerServiceDisconnected, which the real client calls when its Play
 * Store service connection drops.
 */
private class LocalReferrerClient(private val context: Context) : InstallReferrerClient() {
    @Volatile
    private var referrer: String? = null

    override fun startConnection(listener: InstallReferrerStateListener) {
        Handler(Looper.getMainLooper()).post {
            referrer = context.getSharedPreferences("install_referrer_stub", Context.MODE_PRIVATE).getString("referrer", null)
            listener.onInstallReferrerSetupFinished(
                if (referrer != null) InstallReferrerResponse.OK else InstallReferrerResponse.FEATURE_NOT_SUPPORTED
            )
        }
    }

    override fun endConnection() {
        referrer = null
    }

    override fun getInstallReferrer() = ReferrerDetails(referrer ?: throw IllegalStateException("Service not connected."))
}

interface InstallReferrerStateListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)

    fun onInstallReferrerServiceDisconnected()
}

class ReferrerDetails(private val installReferrer: String) {
    fun getInstallReferrer() = installReferrer
}
