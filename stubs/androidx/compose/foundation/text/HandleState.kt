// Stand-in for the UI toolkit's HandleState: not the real library.
package androidx.compose.foundation.text

enum class HandleState { None, Selection, Cursor }
