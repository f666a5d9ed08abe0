// Stand-in for androidx tracing's section-label helper: not the real library.
package camerautil

object TraceNames {
    fun sectionName(label: String): String = label.take(127)
}
