// Stand-in for library callbacks (VideoEncoderSession's configure callback): not the real library.
package callbacks

import com.google.common.util.concurrent.FutureCallback
import logging.VideoLogger
import video.VideoEncoderSession

class DispatchCallback(private val kind: Int, @JvmField val target: Any?) : FutureCallback<Any?> {
    override fun onSuccess(result: Any?) {}
    override fun onFailure(t: Throwable) {
        if (kind != 20) return
        VideoLogger.warn("VideoEncoderSession", "VideoEncoder configuration failed.")
        (target as VideoEncoderSession).terminateNow()
    }
}
