// Stand-in for Play-services TaskCompletionSource: not the real library.
package com.google.android.gms.tasks

class TaskCompletionSource {
    @Volatile var isComplete = false
        private set
    var result: Any? = null
        private set

    @Synchronized fun d(result: Any?): Boolean {
        if (isComplete) return false
        this.result = result
        isComplete = true
        return true
    }
}
