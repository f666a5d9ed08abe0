// Stand-in for the camera library's LifecycleCameraRepository: not the real library.
package camerarepo

class CameraRepository {
    val lock = Any()
    val cameras: MutableMap<CameraKey, MutableSet<Any>> = HashMap()

    fun unbindAll() = synchronized(lock) { for (useCases in cameras.values) useCases.clear() }
    fun unregisterOwner(owner: Any) = synchronized(lock) { cameras.keys.removeAll { it.owner == owner } }
}
