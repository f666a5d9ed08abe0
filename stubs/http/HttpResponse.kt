// Stand-in for OkHttp's Response: not the real library.
package http

class HttpResponse(@JvmField val code: Int, @JvmField val body: ResponseBody?) {
    fun isSuccessful(): Boolean = code in 200..299
}
