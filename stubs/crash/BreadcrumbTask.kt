// Stand-in for the crash reporter's log-write task: not the real library.
package crash

class BreadcrumbTask(private val controller: CrashController, private val timestamp: Long, private val message: String) : Runnable {
    override fun run() { controller.writeToLog(timestamp, message) }
}
