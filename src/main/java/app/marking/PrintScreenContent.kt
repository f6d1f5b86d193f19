/*
 * Draws the content of one action slot in a row, choosing a text label or a back icon button from
 * kind.
 */
package app.marking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.quavilio.PairingScreenContent
import app.obveren.SessionState

class PrintScreenContent(
    private val state: SessionState,
    private val kind: Int,
) : @Composable (RowScope) -> Unit {
    // kind selects which button content is drawn
    @Composable override fun invoke(receiver: RowScope) {
        // Kinds 0 and 1 show the action label. Kind 2 shows a back button tagged for UI tests.
        // Every other value shows the secondary label.
        when (kind) {
            0, 1 -> Text(state.strings.actionLabel)
            2 -> IconButton(
                onClick = state.onBack,
                modifier = Modifier.testTag("tsd-print-back"),
                content = PairingScreenContent(state, 5),
            )
            else -> Text(state.strings.secondaryActionLabel)
        }
    }
}
