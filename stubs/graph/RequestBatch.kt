// Stand-in for the Facebook SDK's Graph request batch, callbacks and response: not the real library.
package graph

import results.DeliveryResult

fun interface ResponseCallback {
    fun onCompleted(response: ApiResponse)
}

fun interface BatchCallback {
    fun onBatchCompleted(batch: RequestBatch)
}

class ApiResponse

class RequestBatch {
    @JvmField
    val callbacks = ArrayList<BatchCallback>()

    fun addCallback(cb: BatchCallback) {
        if (!callbacks.contains(cb)) callbacks.add(cb)
    }
}

class RequestDispatcher {
    @JvmField
    val delivered: MutableList<DeliveryResult> = ArrayList()

    fun deliver(result: DeliveryResult) {
        delivered.add(result)
    }
}
