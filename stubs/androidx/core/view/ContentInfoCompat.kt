// Stand-in for androidx ContentInfoCompat, its Compat, BuilderCompat and API 31 helpers: not the real library.
package androidx.core.view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

interface d_2 {
    fun a(): g_2
    fun d(uri: Uri?)
    fun e(flags: Int)
    fun setExtras(bundle: Bundle?)
}

interface f_2 {
    fun i(): ContentInfo?
    fun j(): Int
    fun c(): ClipData
    fun h(): Int
}

class g_2(@JvmField val a: f_2)

object c_2 {
    @JvmStatic fun x(builder: ContentInfo.Builder, uri: Uri?) { builder.setLinkUri(uri) }

    @JvmStatic fun y(builder: ContentInfo.Builder, extras: Bundle?) { builder.setExtras(extras) }
}
