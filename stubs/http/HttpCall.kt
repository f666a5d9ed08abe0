// Stand-in for OkHttp's Call: not the real library.
package http

class HttpCall(@JvmField val url: String)
