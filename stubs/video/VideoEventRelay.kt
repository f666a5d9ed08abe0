// Stand-in for the media3 VideoRendererEventListener.EventDispatcher: not the real library.
package video

class VideoEventRelay(@JvmField val videoListener: Any?)
