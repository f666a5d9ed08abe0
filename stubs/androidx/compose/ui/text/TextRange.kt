// Stand-in for the UI toolkit's TextRange helpers: not the real library.
package androidx.compose.ui.text

object TextRange { @JvmStatic fun getCollapsed(range: Long): Boolean = (range ushr 32).toInt() == range.toInt() }
