/*
 * Handles a semantics insert-text action for a legacy text field. When its two flags allow it, it
 * puts the given AnnotatedString in place of the current selection and returns true; otherwise it
 * returns false. With an input session the edit goes through the edit processor; without one, the
 * new string is rebuilt from currentValue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lambda

import kotlin.jvm.internal.Lambda

/** Inserts text at the cursor, replacing the current selection. */
internal class ReplaceSelectionLambda(
    val replyButton: Boolean,
    val onReplyClicked: Boolean,
    val callback: androidx.compose.foundation.text.LegacyTextFieldState,
    receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver,
    val currentValue: androidx.compose.ui.text.input.TextFieldValue,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val text = p1 as androidx.compose.ui.text.AnnotatedString
        if (!replyButton && onReplyClicked) {
            val state = callback
            val session = state.inputSession
            val onValueChange = state.onValueChange
            if (session != null) {
                // FinishComposingTextCommand ends any composing text first. CommitTextCommand then
                // replaces the selection with the new text and puts the cursor right after it.
                val commands = listOf<androidx.compose.ui.text.input.EditCommand>(androidx.compose.ui.text.input.FinishComposingTextCommand(), androidx.compose.ui.text.input.CommitTextCommand(text, 1))
                val newValue = state.processor.apply(commands)
                session.updateState(null, newValue)
                onValueChange.invoke(newValue)
            } else {
                val value = currentValue
                val current = value.annotatedString.text
                // The selection is packed as start in the high and end in the low 32 bits
                val selection = value.selection
                val start = selection.start
                val end = selection.end
                if (end < start) {
                    throw IndexOutOfBoundsException("End index ($end) is less than start index ($start).")
                }
                // For example, current hello with selection 1..3 and text XY gives hXYlo, with the
                // cursor at 2 + 1 = 3.
                val replaced = StringBuilder()
                    .append(current, 0, start)
                    .append(text)
                    .append(current, end, current.length)
                    .toString()
                val cursor = text.text.length + start
                val cursorRange = androidx.compose.ui.text.TextRange(cursor, cursor)
                onValueChange.invoke(androidx.compose.ui.text.input.TextFieldValue(replaced, cursorRange))
            }
            return true
        }
        return false
    }
}
