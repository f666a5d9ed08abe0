// Stand-in for WorkManager's WorkDatabase (kept in memory): not the real library.
package androidx.work.impl

import androidx.work.impl.model.WorkSpecDao

class WorkDatabase {
    private val dao = WorkSpecDao()
    fun workSpecDao(): WorkSpecDao = dao
}
