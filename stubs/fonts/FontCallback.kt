// Stand-in for androidx ResourcesCompat.FontCallback: not the real library.
package fonts

import android.graphics.Typeface

abstract class FontCallback {
    abstract fun onFontRetrieved(typeface: Typeface)
}
