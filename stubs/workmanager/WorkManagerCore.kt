// Stand-in for WorkManager's WorkManagerImpl: not the real library.
package workmanager

import android.content.Context
import androidx.work.impl.WorkDatabase
import androidx.work.impl.constraints.trackers.Trackers
import workdata.WorkTaskRunner
import java.util.concurrent.Executors

class WorkManagerCore(val database: WorkDatabase, val trackers: Trackers, val taskExecutor: Any) {
    companion object {
        private var instance: WorkManagerCore? = null

        @Synchronized fun getInstance(context: Context): WorkManagerCore =
            instance ?: WorkManagerCore(WorkDatabase(), Trackers(), WorkTaskRunner(Executors.newSingleThreadExecutor())).also { instance = it }

        @Synchronized fun setInstance(core: WorkManagerCore?) { instance = core }
    }
}
