// Stand-in for an R8-merged Play-services measurement class: not the real library.
package com.google.android.gms.internal.measurement

class I1_2(@JvmField val a: Any?, @JvmField val kind: Int, @JvmField val b: Any?) {
    @JvmField var i: Any? = null
}
