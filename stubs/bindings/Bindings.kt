// Stand-in for a library's service bindings and their pending updates: not the real library.
package bindings

import android.content.Context
import android.content.ServiceConnection

class BindingOwner(val context: Context) {
    var binding: ServiceConnection? = null
    fun unbind(connection: ServiceConnection) { context.unbindService(connection) }
}

class BindingsHandle(val parent: BindingsParent)

class BindingsParent(val handler: BindingsHandler)

class BindingsHandler {
    private val queue = ArrayList<Runnable>()
    fun post(update: Runnable) = synchronized(queue) { queue.add(update) }
    fun flush() {
        val updates = synchronized(queue) { ArrayList(queue).also { queue.clear() } }
        for (u in updates) u.run()
    }
}
