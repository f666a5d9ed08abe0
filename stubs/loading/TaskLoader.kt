// Stand-in for a loader that a bind task finishes: not the real library.
package loading

class TaskLoader {
    @Volatile
    @JvmField
    var finished = false

    fun finish() {
        finished = true
    }
}
