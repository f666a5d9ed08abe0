// Stand-in for WorkManager's OnConstraintsStateChangedListener: not the real library.
package androidx.work.impl.constraints

import androidx.work.impl.model.WorkSpec

interface OnConstraintsStateChangedListener {
    fun onConstraintsStateChanged(workSpec: WorkSpec, constraintsMet: Boolean)
}
