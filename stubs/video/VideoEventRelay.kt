// Stand-in for the media3 VideoRendererEventListener.EventDispatcher: not the real library.
package video

import android.os.Handler

class VideoEventRelay(@JvmField val handler: Handler?, @JvmField val videoListener: Any?)
