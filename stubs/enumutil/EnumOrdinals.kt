// Stand-in for R8's unboxed-enum ordinal helper under another name: not the real library.
package enumutil

typealias EnumOrdinals = enums.EnumIndex
