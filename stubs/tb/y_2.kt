// Stand-in for Guava ListenableFuture and AsyncFunction as the camera library uses them: not the real library.
package tb

import com.google.common.util.concurrent.ListenableFuture

interface y_2 : ListenableFuture<Any?>

interface v_2 { fun apply(arg: Any?): y_2 }
