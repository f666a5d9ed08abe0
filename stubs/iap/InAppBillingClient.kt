// Stand-in for the Facebook SDK's in-app purchase auto-logging and billing wrappers: not the real library.
package iap

import android.content.Context
import android.util.Log
import app.runner.DispatchRunnable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

enum class BillingClientVersion { NONE, V1, V2_V4, V5_V7 }

enum class ProductType(val typeName: String) { INAPP("inapp"), SUBS("subs") }

interface InAppBillingClient {
    fun queryPurchaseHistory(productType: ProductType, completionHandler: Runnable)
    companion object { @JvmField val purchaseHistory: MutableMap<String, JSONObject> = ConcurrentHashMap() }
}

object PurchaseAutoLogger

class PurchaseLoggingTask(private val version: BillingClientVersion, private val context: Context, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 1) return
        val history = InAppBillingClient.purchaseHistory
        // Only writes each purchase to the debug log, whereas the Facebook SDK's purchase
        // auto-logger sends purchases as app events.
        for (purchase in history.values) Log.d("InAppPurchaseLogger", "fb_mobile_purchase " + purchase.optString("productId"))
        Log.d("InAppPurchaseLogger", "Logged " + history.size + " purchases (billing " + version + ") for " + context.packageName)
        history.clear()
    }
}

object ReflectionInvoker {
    @JvmStatic fun invokeMethod(clazz: Class<*>, obj: Any?, method: Method, vararg args: Any?): Any? {
        if (obj != null && !clazz.isInstance(obj)) return null
        return try { method.invoke(obj, *args) } catch (e: IllegalAccessException) { null } catch (e: InvocationTargetException) { null }
    }
}

abstract class ReflectiveClient(@JvmField val billingClient: Any?) : InAppBillingClient {
    val clientClass: Class<*> = Class.forName("com.android.billingclient.api.BillingClient")
    val historyListenerClass: Class<*> = Class.forName("com.android.billingclient.api.PurchaseHistoryResponseListener")
}

class ReflectiveBillingClient(billingClient: Any?) : ReflectiveClient(billingClient) {
    val queryHistoryMethod: Method = clientClass.getMethod("queryPurchaseHistoryAsync", String::class.java, historyListenerClass)
    override fun queryPurchaseHistory(productType: ProductType, completionHandler: Runnable) = DispatchRunnable(4, this, productType, completionHandler).run()
}

class ReflectiveParamsBillingClient(billingClient: Any?) : ReflectiveClient(billingClient) {
    val paramsClass: Class<*> = Class.forName("com.android.billingclient.api.QueryPurchaseHistoryParams")
    val paramsBuilderClass: Class<*> = Class.forName("com.android.billingclient.api.QueryPurchaseHistoryParams\$Builder")
    val queryHistoryMethod: Method = clientClass.getMethod("queryPurchaseHistoryAsync", paramsClass, historyListenerClass)
    val newBuilderMethod: Method = paramsClass.getMethod("newBuilder")
    val setProductTypeMethod: Method = paramsBuilderClass.getMethod("setProductType", String::class.java)
    val buildMethod: Method = paramsBuilderClass.getMethod("build")
    override fun queryPurchaseHistory(productType: ProductType, completionHandler: Runnable) = DispatchRunnable(5, this, productType, completionHandler).run()
}

open class HistoryResponseHandler(private val completionHandler: Runnable) : InvocationHandler {
    constructor(client: ReflectiveBillingClient, productType: ProductType, completionHandler: Runnable) : this(completionHandler)

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        if (method.name != "onPurchaseHistoryResponse") return null
        for (record in args?.getOrNull(1) as? List<*> ?: emptyList<Any>()) {
            val json = JSONObject(record!!.javaClass.getMethod("getOriginalJson").invoke(record) as String)
            InAppBillingClient.purchaseHistory[json.optString("purchaseToken")] = json
        }
        completionHandler.run()
        return null
    }
}

class ParamsHistoryResponseHandler(client: ReflectiveParamsBillingClient, args: Array<Any?>) : HistoryResponseHandler(args[1] as Runnable)
