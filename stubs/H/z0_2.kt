// Stand-in for CameraX Quirks: not the real library.
package H

class z0_2(private val quirks: List<Any>) {
    fun <T> e(quirkClass: Class<T>): T? = quirks.firstOrNull { quirkClass.isInstance(it) }?.let { quirkClass.cast(it) }
}
