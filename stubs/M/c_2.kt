// Stand-in for CameraX/Guava FutureCallback and Futures: not the real library.
package M

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

interface c_2 {
    fun b(result: Any?)
    fun onFailure(throwable: Throwable)
}

interface a_2

object l_2 {
    @JvmStatic fun e(value: Any?): tb.y_2 = ImmediateFuture(value)
}

class ImmediateFuture(value: Any?) : tb.y_2, ListenableFuture<Any?> by Futures.immediateFuture(value)
