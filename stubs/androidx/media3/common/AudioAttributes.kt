// Stand-in for the media player's AudioAttributes and its API 29/32 helpers: not the real library.
package androidx.media3.common

class AudioAttributes {
    object Api29 {
        @JvmStatic fun setAllowedCapturePolicy(builder: android.media.AudioAttributes.Builder, allowedCapturePolicy: Int) { builder.setAllowedCapturePolicy(allowedCapturePolicy) }
    }

    object Api32 {
        @JvmStatic fun setSpatializationBehavior(builder: android.media.AudioAttributes.Builder, spatializationBehavior: Int) { builder.setSpatializationBehavior(spatializationBehavior) }
    }
}
