// Stand-in for the Play services OnCanceledListener: not the real library.
package com.google.android.gms.tasks

fun interface OnCanceledListener { fun onCanceled() }
