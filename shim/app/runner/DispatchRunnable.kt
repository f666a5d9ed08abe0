// Throw-away shim of app.runner.DispatchRunnable (its 4-argument form only); the lead deletes shim/ when the real class arrives.
package app.runner

class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {}
}
