// Stand-in for the animation library's network cache provider: not the real library.
package cachedir

import android.content.Context

class CacheDirSource(@JvmField val context: Context)
