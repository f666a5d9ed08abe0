// Stand-in for an enum ordinal helper: not the real library.
package enums

object EnumIndex {
    @JvmStatic fun ordinal(value: Int): Int { if (value == 0) throw NullPointerException(); return value - 1 }
}
