// Stand-in for Play-services measurement's one-shot helper result: not the real library.
package helpers

import com.google.android.gms.tasks.Task

class MeasurementHelperHolder : Task<Any?>() {
    fun complete(result: Any?): Boolean = setResult(result)
}
