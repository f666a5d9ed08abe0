// Stand-in for the material library's BottomSheetBehavior: not the real library.
package com.google.android.material.bottomsheet

import android.view.View
import drag.DragHelper

open class BottomSheetBehavior<V : View> {
    abstract class BottomSheetCallback { abstract fun onStateChanged(bottomSheet: View, newState: Int) }

    @JvmField var viewDragHelper: DragHelper? = null
    @JvmField var state = 4
    @JvmField var view: V? = null
    @JvmField val callbacks = ArrayList<BottomSheetCallback>()

    fun setStateInternal(state: Int) {
        if (this.state == state) return
        this.state = state
        val sheet = view ?: return
        callbacks.forEach { it.onStateChanged(sheet, state) }
    }
}
