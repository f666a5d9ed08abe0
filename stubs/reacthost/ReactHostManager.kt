// Stand-in for React Native's ReactInstanceManager: not the real library.
package reacthost

import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.common.LifecycleState

fun interface ContextInitListener {
    fun onContextInitialized(context: BridgeReactContext?)
}

class ReactHostManager(@JvmField var currentContext: BridgeReactContext?) {
    @JvmField var lifecycleState = LifecycleState.BEFORE_CREATE

    /**
     * The context resumes without an activity, while React Native passes the current activity.
     */
    @Synchronized fun moveToResumedState(force: Boolean) {
        val context = currentContext
        if (context != null && (force || lifecycleState != LifecycleState.RESUMED)) context.onHostResume()
        lifecycleState = LifecycleState.RESUMED
    }
}
