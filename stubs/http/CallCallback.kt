// Stand-in for Retrofit's Callback: not the real library.
package http

interface CallCallback {
    fun onResponse(call: HttpCall, response: HttpResponse)
    fun onFailure(call: HttpCall, t: Throwable)
}
