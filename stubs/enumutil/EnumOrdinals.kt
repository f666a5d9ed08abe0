package enumutil

typealias EnumOrdinals = enums.EnumIndex
