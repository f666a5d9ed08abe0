// Stand-in for the material library's BottomSheetBehavior: not the real library.
package com.google.android.material.bottomsheet

import android.view.View
import drag.DragHelper

open class BottomSheetBehavior<V : View> {
    abstract class BottomSheetCallback { abstract fun onStateChanged(bottomSheet: View, newState: Int) }

    @JvmField var M: DragHelper? = null
    @JvmField var L = 4
    @JvmField var view: V? = null
    @JvmField val callbacks = ArrayList<BottomSheetCallback>()

    fun D(state: Int) {
        if (L == state) return
        L = state
        val sheet = view ?: return
        callbacks.forEach { it.onStateChanged(sheet, state) }
    }
}
