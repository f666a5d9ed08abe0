// Stand-in for the UI toolkit's text field selection manager: not the real library.
package K0

import C7.c_2
import G0.S_2
import T1.y_2
import kotlin.math.roundToInt

class M_2(var value: y_2, @JvmField var charWidth: Float) {
    var handleState: S_2 = S_2.None

    fun n(state: S_2) { handleState = state }

    companion object {
        @JvmStatic
        fun a(m: M_2, value: y_2, position: Long, isStartHandle: Boolean, isStartOfSelection: Boolean, adjustment: c_2, isTouchBasedSelection: Boolean): Long {
            val offset = (Float.fromBits((position ushr 32).toInt()) / m.charWidth).roundToInt().coerceIn(0, value.a.length)
            val start = (value.b ushr 32).toInt()
            val end = value.b.toInt()
            val range = when {
                isStartOfSelection -> pack(offset, offset)
                isStartHandle -> pack(offset, end)
                else -> pack(start, offset)
            }
            val adjusted = adjustment.a(value.a, range, isStartHandle)
            m.value = y_2(value.a, adjusted)
            return adjusted
        }

        private fun pack(start: Int, end: Int) = (start.toLong() shl 32) or (end.toLong() and 0xFFFFFFFFL)
    }
}
