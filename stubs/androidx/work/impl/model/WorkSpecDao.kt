// Stand-in for WorkManager's WorkSpecDao (kept in memory): not the real library.
package androidx.work.impl.model

import java.util.concurrent.ConcurrentHashMap

class WorkSpecDao {
    private val specs = ConcurrentHashMap<String, WorkSpec>()
    fun getWorkSpec(id: String): WorkSpec? = specs[id]
    fun insertWorkSpec(spec: WorkSpec) { specs[spec.id] = spec }
}
