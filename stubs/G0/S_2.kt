// Stand-in for the UI toolkit's HandleState: not the real library.
package G0

enum class S_2 { None, Selection, Cursor }
