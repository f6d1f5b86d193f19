package app.lambda

import kotlin.jvm.internal.Lambda

/** Inserts text at the cursor, replacing the current selection. */
class ReplaceSelectionLambda(
    val replyButton: Boolean,
    val onReplyClicked: Boolean,
    val callback: h0.t0_2,
    receiver: c1.w_2,
    val currentValue: k1.w_2,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val text = p1 as e1.f_2
        // Same gate as the replace-all action: any other flag combination returns false and
        // changes nothing.
        if (!replyButton && onReplyClicked) {
            val state = callback
            val session = state.e
            val onValueChange = state.t
            if (session != null) {
                // The commands run in list order, and the text is inserted second.
                val commands = listOf<k1.j_2>(k1.l_2(), k1.a_2(text, 1))
                val newValue = state.d.n(commands)
                session.a(null, newValue)
                onValueChange.invoke(newValue)
            } else {
                val value = currentValue
                val current = value.a.A
                // The selection is packed as start in the high and end in the low 32 bits
                val selection = value.b
                // For example, 0x0000000300000007 gives start 3 and end 7.
                val start = (selection shr 32).toInt()
                val end = (selection and 0xffffffffL).toInt()
                // A reversed selection throws here rather than being swapped.
                if (end < start) {
                    throw IndexOutOfBoundsException("End index ($end) is less than start index ($start).")
                }
                // Example: "hello world" with start 6 and end 11, replaced by "there", gives
                // "hello there".
                val replaced = StringBuilder()
                    .append(current, 0, start)
                    .append(text)
                    .append(current, end, current.length)
                    .toString()
                // The cursor lands just after the inserted text: 6 + 5 = 11 in the example above.
                val cursor = text.A.length + start
                val cursorRange = app.core.U6_2.a(cursor, cursor)
                onValueChange.invoke(k1.w_2(cursorRange, replaced, 4))
            }
            return true
        }
        return false
    }
}
