// Stand-in for androidx ContentInfoCompat, its Compat and BuilderCompat: not the real library.
package androidx.core.view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

class ContentInfoCompat(@JvmField val compat: Compat) {
    interface Compat {
        fun getWrapped(): ContentInfo?
        fun getSource(): Int
        fun getClip(): ClipData
        fun getFlags(): Int
    }

    interface BuilderCompat {
        fun build(): ContentInfoCompat
        fun setLinkUri(uri: Uri?)
        fun setFlags(flags: Int)
        fun setExtras(bundle: Bundle?)
    }
}
