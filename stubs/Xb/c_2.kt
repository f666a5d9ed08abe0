// Stand-in for the image loader's EngineJobFactory: not the real library.
package Xb

import Y5.k_2
import b6.b

class c_2(@JvmField val a: b, @JvmField val b: b, @JvmField val c: b, @JvmField val d: b, @JvmField val e: k_2, @JvmField val f: k_2, @JvmField val g: pe.a_2 = pe.a_2())
