// Stand-in for the camera session's frame callback: not the real library.
package frames

import com.mrousavy.camera.frameprocessors.Frame

fun interface FrameCallback { fun onFrame(frame: Frame) }
