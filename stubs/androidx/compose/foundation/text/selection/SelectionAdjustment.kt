// Stand-in for the UI toolkit's SelectionAdjustment: not the real library.
package androidx.compose.foundation.text.selection

fun interface SelectionAdjustment { fun adjust(text: String, range: Long, isStartHandle: Boolean): Long }
