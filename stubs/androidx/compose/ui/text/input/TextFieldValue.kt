// Stand-in for the UI toolkit's TextFieldValue: not the real library.
package androidx.compose.ui.text.input

class TextFieldValue(@JvmField val text: String, @JvmField val selection: Long)
