// Stand-in for the media3 player's PlaybackInfoUpdate: not the real library.
package playback

class PlaybackUpdate(@JvmField var playbackInfo: Any) {
    @JvmField var operationAcks = 0
    @JvmField var positionDiscontinuity = false
    @JvmField var discontinuityReason = 0
}
