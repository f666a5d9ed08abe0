// Stand-in for ConstraintTrackingWorker's log tag: not the real library.
package tracking

object ConstraintTrackingLog {
    const val TAG = "WM-ConstraintTrkngWrkr"
}
