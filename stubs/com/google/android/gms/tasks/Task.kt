// Stand-in for the Play services Task: not the real library.
package com.google.android.gms.tasks

abstract class Task<TResult>
