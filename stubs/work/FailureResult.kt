// Stand-in for WorkManager's Result.failure(): not the real library.
package work

class FailureResult {
    override fun equals(other: Any?) = other is FailureResult
    override fun hashCode() = 1
    override fun toString() = "Failure"
}
