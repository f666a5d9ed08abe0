// Stand-in for the Play services OnCompleteListener: not the real library.
package com.google.android.gms.tasks

fun interface OnCompleteListener<TResult> { fun onComplete(task: Task<TResult>) }
