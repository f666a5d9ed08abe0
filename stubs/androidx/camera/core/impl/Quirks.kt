// Stand-in for CameraX Quirks: not the real library.
package androidx.camera.core.impl

class Quirks(private val quirks: List<Any>) {
    fun <T> get(quirkClass: Class<T>): T? = quirks.firstOrNull { quirkClass.isInstance(it) }?.let { quirkClass.cast(it) }
}
