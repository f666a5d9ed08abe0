// Stand-in for WorkManager's WorkConstraintsTracker.listen: not the real library.
package listening

import androidx.work.impl.constraints.OnConstraintsStateChangedListener
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.WorkConstraintsTracker
import jobs.Dispatcher
import jobs.WorkJob

object ConstraintListening {
    fun listen(checker: WorkConstraintsTracker, workSpec: WorkSpec, dispatcher: Dispatcher, listener: OnConstraintsStateChangedListener): WorkJob {
        val job = WorkJob()
        val report = {
            dispatcher.dispatch { if (!job.isCancelled) listener.onConstraintsStateChanged(workSpec, checker.areAllConstraintsMet(workSpec)) }
        }
        checker.trackers.addListener(report)
        job.invokeOnCancel { checker.trackers.removeListener(report) }
        report()
        return job
    }
}
