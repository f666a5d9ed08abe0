// Stand-in for OkHttp's ResponseBody: not the real library.
package http

class ResponseBody(private val bytes: ByteArray) {
    constructor(text: String) : this(text.toByteArray())

    fun string(): String = String(bytes, Charsets.UTF_8)
}
