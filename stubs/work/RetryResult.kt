// Stand-in for WorkManager's Result.retry(): not the real library.
package work

class RetryResult {
    override fun equals(other: Any?) = other is RetryResult
    override fun hashCode() = 2
    override fun toString() = "Retry"
}
