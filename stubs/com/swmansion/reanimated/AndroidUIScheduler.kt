// Stand-in for Reanimated's AndroidUIScheduler: not the real library.
package com.swmansion.reanimated

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

class AndroidUIScheduler {
    val active = AtomicBoolean(true)
    private val jobs = ConcurrentLinkedQueue<Runnable>()
    fun scheduleOnUI(job: Runnable) { jobs.add(job) }
    fun deactivate() = synchronized(active) { active.set(false) }
    private fun triggerUI() { while (true) (jobs.poll() ?: return).run() }

    companion object {
        fun a(scheduler: AndroidUIScheduler) = synchronized(scheduler.active) { if (scheduler.active.get()) scheduler.triggerUI() }
    }
}
