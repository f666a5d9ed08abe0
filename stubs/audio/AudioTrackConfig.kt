// Stand-in for the media3 AudioSink.AudioTrackConfig: not the real library.
package audio

class AudioTrackConfig
