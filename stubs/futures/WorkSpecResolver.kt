// Stand-in for WorkManager's WorkSpecKt.generationalId: not the real library.
package futures

import work.WorkGenerationalId
import work.WorkSpec

object WorkSpecResolver {
    @JvmStatic fun generationalId(spec: WorkSpec): WorkGenerationalId = WorkGenerationalId(spec.id, spec.generation)
}
