// Stand-in for the camera library's AudioSource callback holder: not the real library.
package recording

import audio.AudioCapture

class AudioSourceHolder(val audioSource: AudioCapture)
