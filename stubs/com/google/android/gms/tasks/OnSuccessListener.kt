// Stand-in for the Play services OnSuccessListener: not the real library.
package com.google.android.gms.tasks

fun interface OnSuccessListener<TResult> { fun onSuccess(result: TResult) }
