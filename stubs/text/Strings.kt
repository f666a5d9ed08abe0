// Stand-in for a string-concatenation helper: not the real library.
package text

object Strings {
    fun join(vararg parts: String?): String = parts.joinToString("")
}
