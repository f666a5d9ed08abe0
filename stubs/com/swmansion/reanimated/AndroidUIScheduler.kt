// Stand-in for Reanimated's AndroidUIScheduler: not the real library.
package com.swmansion.reanimated

import java.util.concurrent.ConcurrentLinkedQueue

class AndroidUIScheduler {
    private val jobs = ConcurrentLinkedQueue<Runnable>()
    /**
     * Jobs run only when triggerUI is called, whereas Reanimated posts that run to the UI thread
     * itself.
     */
    fun scheduleOnUI(job: Runnable) { jobs.add(job) }
    private fun triggerUI() { while (true) (jobs.poll() ?: return).run() }

    companion object {
        fun triggerUI(scheduler: AndroidUIScheduler) = scheduler.triggerUI()
    }
}
