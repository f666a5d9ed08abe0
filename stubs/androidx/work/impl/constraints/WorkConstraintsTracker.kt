// Stand-in for WorkManager's WorkConstraintsTracker: not the real library.
package androidx.work.impl.constraints

import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec

class WorkConstraintsTracker(val trackers: Trackers) {
    fun areAllConstraintsMet(workSpec: WorkSpec): Boolean = workSpec.requiredConstraints.all { trackers.isMet(it) }
}
