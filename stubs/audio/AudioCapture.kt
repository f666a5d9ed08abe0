// Stand-in for the camera library's AudioSource (state codes: 1 CONFIGURED, 2 STARTED, 3 RELEASED): not the real library.
package audio

import android.util.Log

class AudioCapture {
    private var stateCode = 1
    val state: Int get() = stateCode
    var readRequested = false
    var isReading = false
        private set

    fun setState(newState: Int) {
        Log.d("AudioSource", "Transitioning internal state: ${name(stateCode)} --> ${name(newState)}")
        stateCode = newState
    }
    fun startReading() { isReading = true }
    fun stopReading() { isReading = false }
    private fun name(code: Int) = listOf("CONFIGURED", "STARTED", "RELEASED")[code - 1]
}
