// Stand-in for androidx.arch.core Function: not the real library.
package t

fun interface a_2 { fun apply(input: Any?): Any? }
