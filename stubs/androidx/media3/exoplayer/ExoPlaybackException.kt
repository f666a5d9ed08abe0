// Stand-in for the media3 ExoPlaybackException: not the real library.
package androidx.media3.exoplayer

class ExoPlaybackException(message: String?, cause: Throwable?) : Exception(message, cause)
