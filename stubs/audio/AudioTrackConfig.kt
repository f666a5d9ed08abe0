// Stand-in for the media3 AudioSink.AudioTrackConfig: not the real library.
package audio

data class AudioTrackConfig(val encoding: Int, val sampleRateHz: Int, val channelConfig: Int, val tunneling: Boolean, val offload: Boolean, val bufferSize: Int)
