// Stand-in for androidx.arch.core Function: not the real library.
package androidx.arch.core.util

fun interface Function { fun apply(input: Any?): Any? }
