// Stand-in for the crash reporter's controller and its log file: not the real library.
package crash

import java.util.Collections
import java.util.concurrent.ExecutorService

class CrashController(@JvmField val worker: ExecutorService) {
    @JvmField val log: MutableList<Pair<Long, String>> = Collections.synchronizedList(ArrayList())

    fun writeToLog(timestamp: Long, message: String) { log.add(timestamp to message) }
}
