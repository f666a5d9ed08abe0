// Stand-in for the material library's bottom-sheet settling tracker: not the real library.
package sheet

import android.view.View

class SettlingTracker(@JvmField val behavior: Any, @JvmField var view: View?) {
    @JvmField var posted = false
    @JvmField var targetState = 4
    private val settleRunnable = tasks.DispatchRunnable(12, this)

    fun continueSettlingToState(state: Int) {
        targetState = state
        val v = view ?: return
        if (!posted) {
            v.postOnAnimation(settleRunnable)
            posted = true
        }
    }
}
