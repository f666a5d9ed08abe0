// Stand-in for the work library's WorkerFactory (minimal copy; the app/tasks helper owns it): not the real library.
package androidx.work

open class WorkerFactory
