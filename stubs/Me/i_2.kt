// Stand-in for the image loader's array pool: not the real library.
package Me

import java.lang.reflect.Array as Arrays

class i_2(private val maxSize: Int = 4 shl 20) {
    private val pool = ArrayList<Any>()

    @Synchronized
    fun f(size: Int, arrayClass: Class<*>): Any {
        val index = pool.indexOfFirst { arrayClass.isInstance(it) && Arrays.getLength(it) >= size }
        return if (index >= 0) pool.removeAt(index) else Arrays.newInstance(arrayClass.componentType, size)
    }

    @Synchronized
    fun j(array: Any) { if (pool.sumOf { Arrays.getLength(it) } + Arrays.getLength(array) <= maxSize) pool.add(array) }
}
