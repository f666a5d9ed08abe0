// Stand-in for React Native's BridgeReactContext: not the real library.
package com.facebook.react.bridge

import android.content.Context
import com.facebook.react.common.LifecycleState

class BridgeReactContext(base: Context) : ReactContext(base) {
    @JvmField var lifecycleState = LifecycleState.BEFORE_CREATE
    /**
     * Only records the state; React Native also notifies its lifecycle listeners.
     */
    fun onHostResume() { lifecycleState = LifecycleState.RESUMED }
}
