// Stand-in for CameraX ImageProxy: not the real library.
package camera

open class CameraImage : AutoCloseable {
    @Volatile var isClosed = false
        private set

    override fun close() { isClosed = true }
}
