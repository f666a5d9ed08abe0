// Stand-in for the UI toolkit's TextRange helpers: not the real library.
package N1

object K_2 { @JvmStatic fun b(range: Long): Boolean = (range ushr 32).toInt() == range.toInt() }
