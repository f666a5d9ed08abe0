// Other name of kotlinx.coroutines' CancellableContinuation<Unit> (the real library, from Maven Central).
package async

typealias Cancellable = kotlinx.coroutines.CancellableContinuation<Unit>
