// Stand-in for React Native's ViewManager: not the real library.
package com.facebook.react.uimanager

abstract class ViewManager<T, C> {
    var invalidated = false
        private set
    open fun invalidate() { invalidated = true }
}
