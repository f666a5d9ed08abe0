// Stand-in for Play-services measurement's one-shot helper result: not the real library.
package helpers

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class MeasurementHelperHolder {
    private val latch = CountDownLatch(1)
    var result: Any? = null
        private set

    fun complete(result: Any?): Boolean {
        synchronized(latch) {
            if (latch.count == 0L) return false
            this.result = result
            latch.countDown()
        }
        return true
    }
    fun await(timeout: Long, unit: TimeUnit): Boolean = latch.await(timeout, unit)
}
