// Stand-in for Retrofit's CompletableFuture call adapter future: not the real library.
package http

import java.util.concurrent.CompletableFuture

class ResponseFuture : CompletableFuture<HttpResponse>()
