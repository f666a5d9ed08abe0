// Stand-in for a library's view-posted runnable (kind 0 shows the soft keyboard): not the real library.
package focus

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class ViewRunnable(val kind: Int, val view: Any?) : Runnable {
    override fun run() {
        if (kind == 0) {
            val v = view as View
            (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(v, 0)
        }
    }
}
