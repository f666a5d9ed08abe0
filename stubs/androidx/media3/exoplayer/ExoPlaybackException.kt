// Stand-in for the media3 ExoPlaybackException: not the real library.
package androidx.media3.exoplayer

open class ExoPlaybackException(message: String?, cause: Throwable?, @JvmField val type: Int) : Exception(message, cause)
