// Stand-in for React Native's Fabric SurfaceMountingManager: not the real library.
package com.facebook.react.fabric.mounting

class SurfaceMountingManager {
    var tagToViewState: MutableMap<Int, Any?>? = HashMap()
    val stoppedTags: MutableSet<Int> = HashSet()
    val onViewAttachMountItems: MutableList<Any?> = ArrayList()
    var isStopped = false

    companion object {
        fun stopSurface(manager: SurfaceMountingManager) {
            manager.tagToViewState?.let { manager.stoppedTags.addAll(it.keys) }
            manager.tagToViewState = null
            manager.onViewAttachMountItems.clear()
            manager.isStopped = true
        }
    }
}
