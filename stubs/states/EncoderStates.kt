// Stand-in for the video encoder's state names: not the real library.
package states

object EncoderStates {
    private val names = arrayOf("null", "NOT_INITIALIZED", "INITIALIZING", "PENDING_RELEASE", "READY", "RELEASED")
    @JvmStatic fun nameOf(value: Int): String = names[value]
}
