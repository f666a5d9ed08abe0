// Stand-in for the media3 MediaCodecAudioRenderer: not the real library.
package audio

import relay.EventRelay

class AudioRendererImpl(@JvmField val eventRelay: EventRelay)
