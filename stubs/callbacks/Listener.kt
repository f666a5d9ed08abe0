// Stand-in for a tasks-library completion listener and its holder: not the real library.
package callbacks

fun interface Listener { fun dispatch() }

class ListenerHolder(@JvmField var listener: Any?) { @JvmField val lock = Any() }
