// Stand-in for the HTTP client's Callback: not the real library.
package http

import java.io.IOException

interface HttpCallback {
    fun onFailure(call: HttpCall, ioexception: IOException)
    fun onResponse(call: HttpCall, response: HttpResponse)
}
