/*
 * Serves as one of two semantics callbacks, chosen by the constructor used. Kind 0 takes an
 * AnnotatedString and, if the flags allow, replaces the field's whole text through the
 * LegacyTextFieldState and returns true; otherwise it returns false. Kind 1 takes a
 * SemanticsPropertyReceiver, sets SelectionHandleInfo built from the OffsetProvider and returns
 * Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lambda

import androidx.compose.ui.geometry.isSpecified
import kotlin.jvm.internal.Lambda

/**
 * Two merged semantics lambdas, selected by [kind]:
 * 0 replaces the whole text of a text field, 1 reports a selection handle.
 */
internal class EditActionLambda : Lambda<Any?>, Function1<Any?, Any?> {
    /**
     * 0 comes only from the state constructor and 1 only from the OffsetProvider one; invoke
     * treats any non-zero value as kind 1.
     */
    val kind: Int
    val followedBy: Any?
    val expanded: Boolean
    val toLeft: Boolean

    /**
     * Kind 1 stores an OffsetProvider in followedBy; invoke reads it back as one.
     */
    constructor(followedBy: androidx.compose.foundation.text.selection.OffsetProvider, expanded: Boolean, toLeft: Boolean) : super(1) {
        kind = 1
        this.followedBy = followedBy
        this.expanded = expanded
        this.toLeft = toLeft
    }

    constructor(expanded: Boolean, toLeft: Boolean, followedBy: androidx.compose.foundation.text.LegacyTextFieldState, paragraphBreak: androidx.compose.ui.semantics.SemanticsPropertyReceiver) : super(1) {
        kind = 0
        this.expanded = expanded
        this.toLeft = toLeft
        this.followedBy = followedBy
    }

    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                val text = argument as androidx.compose.ui.text.AnnotatedString
                // When expanded is true or toLeft is false, the field is left untouched and false
                // is returned.
                if (!expanded && toLeft) {
                    val state = followedBy as androidx.compose.foundation.text.LegacyTextFieldState
                    val session = state.inputSession
                    val onValueChange = state.onValueChange
                    if (session != null) {
                        // DeleteAllCommand runs first, so the commit lands in an empty buffer.
                        // Cursor position 1 puts the cursor right after the new text; for example,
                        // committing hello leaves the cursor at 5.
                        val commands = listOf<androidx.compose.ui.text.input.EditCommand>(androidx.compose.ui.text.input.DeleteAllCommand(), androidx.compose.ui.text.input.CommitTextCommand(text, 1))
                        val newValue = state.processor.apply(commands)
                        session.updateState(null, newValue)
                        onValueChange.invoke(newValue)
                    } else {
                        // No input session: put the new text in and the cursor at its end
                        val newText = text.text
                        val length = newText.length
                        onValueChange.invoke(androidx.compose.ui.text.input.TextFieldValue(newText, androidx.compose.ui.text.TextRange(length, length)))
                    }
                    return true
                }
                return false
            }
            else -> {
                val receiver = argument as androidx.compose.ui.semantics.SemanticsPropertyReceiver
                val position = (followedBy as androidx.compose.foundation.text.selection.OffsetProvider).provide()
                val key = androidx.compose.foundation.text.selection.SelectionHandleInfoKey
                // expanded picks the start handle, otherwise the end handle. toLeft picks the left
                // anchor. The last argument is false when the provided position is unspecified.
                val handleInfo = androidx.compose.foundation.text.selection.SelectionHandleInfo(
                    if (expanded) androidx.compose.foundation.text.Handle.SelectionStart else androidx.compose.foundation.text.Handle.SelectionEnd,
                    position,
                    if (toLeft) androidx.compose.foundation.text.selection.SelectionHandleAnchor.Left else androidx.compose.foundation.text.selection.SelectionHandleAnchor.Right,
                    position.isSpecified
                )
                receiver.set(key, handleInfo)
                return Unit
            }
        }
    }
}
