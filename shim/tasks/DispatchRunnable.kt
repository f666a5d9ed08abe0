// Throw-away shim of tasks.DispatchRunnable (constructor only); the lead deletes shim/ when the real class arrives.
package tasks

class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {
    override fun run() {}
}
