// Stand-in for the UI framework's packager status callback: not the real library.
package com.facebook.react.runtime

fun interface o_2 { fun a(running: Boolean) }
