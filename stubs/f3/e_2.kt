// Stand-in for the media player's AudioAttributes and its API 29/32 helpers: not the real library.
package f3

import android.media.AudioAttributes

class e_2(@JvmField val contentType: Int = 0, @JvmField val flags: Int = 0, @JvmField val usage: Int = 1, @JvmField val allowedCapturePolicy: Int = 1, @JvmField val spatializationBehavior: Int = 0)

object c_2 {
    @JvmStatic fun a(builder: AudioAttributes.Builder, allowedCapturePolicy: Int) { builder.setAllowedCapturePolicy(allowedCapturePolicy) }
}

object d_2 {
    @JvmStatic fun a(builder: AudioAttributes.Builder, spatializationBehavior: Int) { builder.setSpatializationBehavior(spatializationBehavior) }
}
