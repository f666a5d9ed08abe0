// Stand-in for the UI toolkit's SelectionAdjustment: not the real library.
package C7

fun interface c_2 { fun a(text: String, range: Long, isStartHandle: Boolean): Long }
