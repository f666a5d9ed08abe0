// Stand-in for androidx ProcessLifecycleOwner: not the real library.
package androidx.lifecycle

class ProcessLifecycleOwner {
    val registry = LifecycleRegistry()
    var resumedCounter = 0
    var startedCounter = 0
    var pauseSent = true
    var stopSent = true
}
