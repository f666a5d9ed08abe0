// Stand-in for an activity start-mode option holder: not the real library.
package R1

class b(@JvmField val a: Int)
