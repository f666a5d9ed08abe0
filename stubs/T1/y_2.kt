// Stand-in for the UI toolkit's TextFieldValue: not the real library.
package T1

class y_2(@JvmField val a: String, @JvmField val b: Long)
