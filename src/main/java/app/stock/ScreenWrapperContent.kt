/*
 * Picks the screen body by index: 0 shows JournalContent, and every other value, negatives
 * included, shows ReportContent with the same arguments.
 */
package app.stock

import androidx.compose.runtime.Composable
import app.core.JournalContent
import app.core.ReportContent
import app.i18n.StringTable
import app.obveren.SessionState

@Composable
fun ScreenWrapperContent(
    index: Int,
    uiState: SessionState,
    callbacks: StringTable,
) {
    when (index) {
        0 -> JournalContent(uiState, callbacks)
        else -> ReportContent(uiState, callbacks)
    }
}
