// Stand-in for the media3 VideoSize: not the real library.
package media

data class VideoDimensions(val width: Int, val height: Int)
