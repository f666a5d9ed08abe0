// Stand-in for an enum ordinal helper under another name: not the real library.
package enumutil

typealias EnumOrdinals = enums.EnumIndex
