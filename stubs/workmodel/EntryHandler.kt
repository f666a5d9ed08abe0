// Stand-in for CameraX's SurfaceProcessorNode and Recorder's setup callback: not the real library.
package workmodel

import com.google.common.util.concurrent.FutureCallback
import recorder.SetupVideoTask
import logging.VideoLogger
import video.EntryScope
import video.VideoEncoderSession

class EntryHandler {
    @JvmField val sent: MutableMap<Any?, Pair<EntryScope?, Any?>> = LinkedHashMap()
    fun handleEntry(scope: EntryScope?, entry: Map.Entry<*, *>?) { sent[entry!!.key] = scope to entry.value }
}

class ResultCallback(private val controller: SetupVideoTask, private val session: VideoEncoderSession, flag: Boolean, kind: Int) : FutureCallback<Any?> {
    override fun onSuccess(result: Any?) {
        VideoLogger.debug("Recorder", "VideoEncoder is created. $result")
        if (result == null) return
        val recorder = controller.recorder
        check(recorder.videoEncoderSession === session)
        recorder.videoEncoder = result
        // Only sets flags here; Recorder's own callback goes on to run its encoder-ready and
        // configured handling.
        recorder.configured = true
    }

    override fun onFailure(t: Throwable) {
        VideoLogger.debug("Recorder", "VideoEncoder Setup error: $t")
        controller.recorder.setupError = t
    }
}
