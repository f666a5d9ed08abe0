// Stand-in for VisionCamera's frame-processor scheduler: not the real library.
package com.mrousavy.camera.frameprocessors

class VisionCameraScheduler {
    private val jobs = ArrayDeque<Runnable>()
    fun dispatchAsync(job: Runnable) = synchronized(jobs) { jobs.addLast(job) }

    companion object {
        fun trigger(scheduler: VisionCameraScheduler) { synchronized(scheduler.jobs) { scheduler.jobs.removeFirstOrNull() }?.run() }
    }
}
