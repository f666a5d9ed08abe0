// Stand-in for the UI framework's packager status callback: not the real library.
package com.facebook.react.devsupport.interfaces

fun interface PackagerStatusCallback { fun onPackagerStatusFetched(packagerIsRunning: Boolean) }
