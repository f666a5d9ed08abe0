// Stand-in for R8's unboxed-enum ordinal helper: not the real library.
package enums

object EnumIndex {
    fun ordinalOf(value: Int): Int = if (value == 0) throw NullPointerException("null enum") else value - 1
}
