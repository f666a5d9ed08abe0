// Stand-in for CameraX ImageProxy: not the real library.
package camera

open class CameraImage(@JvmField val width: Int = 0, @JvmField val height: Int = 0, @JvmField val format: Int = 35) : AutoCloseable {
    @Volatile var isClosed = false
        private set

    override fun close() { isClosed = true }
}
