// Stand-in for a callback-to-future completer: not the real library.
package async

import java.util.concurrent.CompletableFuture

class FutureCompleter<V>(@JvmField var result: V?, @JvmField var delegate: CompletableFuture<V>?)
