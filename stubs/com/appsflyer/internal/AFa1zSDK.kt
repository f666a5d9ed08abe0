// Stand-in for the AppsFlyer SDK's internal task and error helpers: not the real library.
package com.appsflyer.internal

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

class AFa1zSDK {
    @JvmField var pendingDeepLink: Uri? = null
    companion object {
        @JvmStatic fun b(instance: AFa1zSDK?, context: Context?, intent: Intent?) {
            instance!!.pendingDeepLink = intent?.data
            Log.d("AppsFlyer", "Incoming intent data: " + intent?.data)
        }
    }
}

class AFc1dSDK {
    @JvmField val exceptions: MutableList<Pair<String?, Throwable?>> = ArrayList()
    companion object {
        @JvmStatic fun a(instance: AFc1dSDK?, error: Throwable?, message: String?) {
            Log.e("AppsFlyer", message, error)
            instance!!.exceptions.add(message to error)
        }
    }
}

class AFi1iSDK

class AFj1zSDK {
    @JvmField val done: MutableList<AFi1iSDK> = ArrayList()
    companion object {
        @JvmStatic fun c(instance: AFj1zSDK?, data: AFi1iSDK?, callback: Runnable?) {
            if (data != null) instance!!.done.add(data)
            callback?.run()
        }
    }
}
