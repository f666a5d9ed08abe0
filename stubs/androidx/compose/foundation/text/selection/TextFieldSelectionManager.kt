// Stand-in for the UI toolkit's text field selection manager: not the real library.
package androidx.compose.foundation.text.selection

import androidx.compose.foundation.text.HandleState
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.math.roundToInt

/**
 * Maps a drag position to a text offset by dividing its x by a fixed charWidth, with no text
 * layout involved, and isTouchBasedSelection is ignored.
 */
class TextFieldSelectionManager(var value: TextFieldValue, @JvmField var charWidth: Float) {
    @JvmField var handleState: HandleState = HandleState.None

    fun setHandleState(state: HandleState) { handleState = state }

    companion object {
        @JvmStatic
        fun updateSelection(m: TextFieldSelectionManager, value: TextFieldValue, position: Long, isStartHandle: Boolean, isStartOfSelection: Boolean, adjustment: SelectionAdjustment, isTouchBasedSelection: Boolean): Long {
            val offset = (Float.fromBits((position ushr 32).toInt()) / m.charWidth).roundToInt().coerceIn(0, value.text.length)
            val start = (value.selection ushr 32).toInt()
            val end = value.selection.toInt()
            val range = when {
                isStartOfSelection -> pack(offset, offset)
                isStartHandle -> pack(offset, end)
                else -> pack(start, offset)
            }
            val adjusted = adjustment.adjust(value.text, range, isStartHandle)
            m.value = TextFieldValue(value.text, adjusted)
            return adjusted
        }

        private fun pack(start: Int, end: Int) = (start.toLong() shl 32) or (end.toLong() and 0xFFFFFFFFL)
    }
}
