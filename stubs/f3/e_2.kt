// Stand-in for the media player's AudioAttributes and its API 29/32 helpers: not the real library.
package f3

import android.media.AudioAttributes

class e_2

object c_2 {
    @JvmStatic fun a(builder: AudioAttributes.Builder, allowedCapturePolicy: Int) { builder.setAllowedCapturePolicy(allowedCapturePolicy) }
}

object d_2 {
    @JvmStatic fun a(builder: AudioAttributes.Builder, spatializationBehavior: Int) { builder.setSpatializationBehavior(spatializationBehavior) }
}
