// Stand-in for the crash reporter's controller and its log file: not the real library.
package crash

import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CrashController(@JvmField val worker: ExecutorService = Executors.newSingleThreadExecutor()) {
    @JvmField val log: MutableList<Pair<Long, String>> = Collections.synchronizedList(ArrayList())

    fun writeToLog(timestamp: Long, message: String) { log.add(timestamp to message) }
}
