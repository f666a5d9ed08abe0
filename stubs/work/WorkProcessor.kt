// Stand-in for WorkManager's Processor and work-spec types: not the real library.
package work

import androidx.work.impl.model.WorkSpec

data class WorkGenerationalId(val workSpecId: String, val generation: Int)

class WorkerWrapper(@JvmField val workSpec: WorkSpec)

fun interface ExecutionListener {
    fun onExecuted(id: WorkGenerationalId, needsReschedule: Boolean)
}

class WorkProcessor {
    @JvmField val lock = Any()
    @JvmField val enqueuedWorkers: MutableMap<String, WorkerWrapper> = HashMap()
    @JvmField val executionListeners: Any = ArrayList<ExecutionListener>()
    /**
     * Only the enqueued map is searched; WorkManager's Processor also keeps a separate
     * foreground-worker map.
     */
    fun findWorker(id: String): WorkerWrapper? = enqueuedWorkers[id]
    fun removeWorker(id: String): WorkerWrapper? = enqueuedWorkers.remove(id)
    companion object { const val TAG = "WM-Processor" }
}
