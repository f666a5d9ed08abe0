// Stand-in for AppsFlyer's logger dispatch: not the real library.
package com.appsflyer

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

object AFLogger {
    val clients: MutableList<Any?> = CopyOnWriteArrayList()
    fun register(client: Any?) { clients.add(client) }
    fun c(action: (Any?) -> Unit) {
        for (client in clients) try { action(client) } catch (e: Exception) { Log.e("AppsFlyer", "Logger client failed", e) }
    }
}
