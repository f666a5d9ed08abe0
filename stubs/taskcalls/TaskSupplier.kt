// Stand-in for the Callable<Task> that Crashlytics' Utils.callTask runs: not the real library.
package taskcalls

fun interface TaskSupplier {
    fun call(): Any?
}
