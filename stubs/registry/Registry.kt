// Stand-in for the app platform's component registry: not the real library.
package registry

class Registry {
    private val map = HashMap<Class<*>, Any>()

    fun put(type: Class<*>, obj: Any) { map[type] = obj }

    fun get(type: Class<*>): Any? = map[type]
}
