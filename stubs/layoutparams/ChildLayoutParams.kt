// Stand-in for CoordinatorLayout.LayoutParams: not the real library.
package layoutparams

import android.view.ViewGroup

class ChildLayoutParams : ViewGroup.MarginLayoutParams {
    @JvmField var behavior: Any? = null

    constructor(width: Int, height: Int) : super(width, height)
    constructor(source: ViewGroup.LayoutParams) : super(source)
}
