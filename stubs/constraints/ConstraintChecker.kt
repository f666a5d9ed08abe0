// Stand-in for WorkManager's WorkConstraintsTracker: not the real library.
package constraints

import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec

class ConstraintChecker(val trackers: Trackers) {
    fun areAllConstraintsMet(workSpec: WorkSpec): Boolean = workSpec.requiredConstraints.all { trackers.isMet(it) }
}
