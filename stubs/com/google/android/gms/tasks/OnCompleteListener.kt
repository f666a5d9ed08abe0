// Stand-in for Play-services OnCompleteListener: not the real library.
package com.google.android.gms.tasks

interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
