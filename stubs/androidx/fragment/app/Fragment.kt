// Stand-in for androidx.fragment's Fragment, special-effects operations and effects, and transition bounds: not the real library.
package androidx.fragment.app

import android.app.SharedElementCallback
import android.graphics.Rect
import android.graphics.RectF
import android.util.ArrayMap
import android.view.View

/**
 * Plain holders for fragment and special-effects state with far fewer members than the library
 * classes, where finishing an operation's effects comes down to a flag.
 */
open class Fragment {
    private var enterCallback: SharedElementCallback? = null
    fun setEnterSharedElementCallback(callback: SharedElementCallback?) { enterCallback = callback }
    fun getEnterTransitionCallback(): SharedElementCallback? = enterCallback
}

class SpecialEffectsController {
    class Operation(@JvmField val fragment: Fragment) {
        @JvmField val effects: MutableList<Any> = ArrayList()
        @JvmField var isComplete = false
        /**
         * Removing the last effect only sets isComplete; the library's Operation then runs its
         * full completion step.
         */
        fun completeEffect(effect: Any) {
            if (effects.remove(effect) && effects.isEmpty()) isComplete = true
        }
    }
}

class DefaultSpecialEffectsController {
    class AnimationInfo(@JvmField val operation: SpecialEffectsController.Operation)

    class AnimationEffect(@JvmField val animationInfo: AnimationInfo)

    class TransitionEffect(@JvmField val isPop: Boolean, @JvmField val lastInViews: ArrayMap<String, View>)
}

class FragmentTransitionImpl {
    companion object {
        @JvmStatic fun getBoundsOnScreen(rect: Rect, view: View?) {
            if (view == null || !view.isAttachedToWindow) return
            val bounds = RectF(0f, 0f, view.width.toFloat(), view.height.toFloat())
            view.matrix.mapRect(bounds)
            bounds.offset(view.left.toFloat(), view.top.toFloat())
            var parent = view.parent
            while (parent is View) {
                bounds.offset(-parent.scrollX.toFloat(), -parent.scrollY.toFloat())
                parent.matrix.mapRect(bounds)
                bounds.offset(parent.left.toFloat(), parent.top.toFloat())
                parent = parent.parent
            }
            val location = IntArray(2)
            view.rootView.getLocationOnScreen(location)
            bounds.offset(location[0].toFloat(), location[1].toFloat())
            rect.set(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom))
        }
    }
}
