// Stand-in for WorkManager's WorkManagerImpl: not the real library.
package androidx.work.impl

import android.content.Context
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executors

/**
 * getInstance builds a default instance on first use, whereas WorkManager throws unless it has
 * been initialized.
 */
class WorkManagerImpl(val database: WorkDatabase, val trackers: Trackers, val taskExecutor: Any) {
    companion object {
        private var instance: WorkManagerImpl? = null

        @Synchronized fun getInstance(context: Context): WorkManagerImpl =
            instance ?: WorkManagerImpl(WorkDatabase(), Trackers(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())).also { instance = it }

        @Synchronized fun setInstance(core: WorkManagerImpl?) { instance = core }
    }
}
