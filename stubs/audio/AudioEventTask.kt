// Stand-in for the media3 audio event dispatcher's posted lambdas: not the real library.
package audio

import player.PlayerListener

import relay.EventRelay

class AudioEventTask(@JvmField val kind: Int, @JvmField val relay: EventRelay, @JvmField val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            2 -> (relay.listener as PlayerListener?)?.onAudioTrackInitialized(payload as AudioTrackConfig)
            else -> throw IllegalArgumentException("Unknown audio event kind $kind")
        }
    }
}
