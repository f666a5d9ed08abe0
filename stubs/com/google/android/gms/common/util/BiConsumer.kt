// Stand-in for Play-services BiConsumer: not the real library.
package com.google.android.gms.common.util

fun interface BiConsumer<T, U> {
    fun accept(t: T, u: U)
}
