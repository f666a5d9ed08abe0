// Stand-in for the Play Billing library: there is no store here, so every history query answers with no purchases.
package com.android.billingclient.api

class BillingResult

interface PurchaseHistoryResponseListener {
    fun onPurchaseHistoryResponse(billingResult: BillingResult, purchaseHistoryRecordList: List<Any>?)
}

class QueryPurchaseHistoryParams(@JvmField val productType: String) {
    class Builder {
        private var productType = ""
        fun setProductType(type: String): Builder = apply { productType = type }
        fun build() = QueryPurchaseHistoryParams(productType)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class BillingClient {
    /**
     * Calls the listener before returning; Play Billing answers asynchronously.
     */
    fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) = listener.onPurchaseHistoryResponse(BillingResult(), emptyList())
    fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) = queryPurchaseHistoryAsync(params.productType, listener)
}
