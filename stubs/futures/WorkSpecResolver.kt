// Stand-in for WorkManager's WorkSpecKt.generationalId: not the real library.
package futures

import androidx.work.impl.model.WorkSpec
import work.WorkGenerationalId

object WorkSpecResolver {
    @JvmStatic fun generationalId(spec: WorkSpec): WorkGenerationalId = WorkGenerationalId(spec.id, spec.generation)
}
