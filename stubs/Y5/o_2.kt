// Stand-in for the image loader's EngineJob and its listener: not the real library.
package Y5

import b6.b

interface k_2

class o_2(@JvmField val a: b, @JvmField val b: b, @JvmField val c: b, @JvmField val d: b, @JvmField val e: k_2, @JvmField val f: k_2, @JvmField val g: pe.a_2)
