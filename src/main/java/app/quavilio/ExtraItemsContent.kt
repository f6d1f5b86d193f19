/*
 * Lists the scanned codes that are not on the open waybill, each with a remove button. The card
 * variant calls itself with variant 0 to draw its body. A click runs ForgetDeviceJob in the
 * view-model's scope, and that job saves the draft and bumps recRev so the list redraws.
 */
package app.quavilio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.quavilio2.QuavilioStrings
import app.stringutils.truncate
import kotlinx.coroutines.launch
import androidx.compose.material3.TextButton as o

// ── Content lambdas ────────────────────────────────────────────────────────────

// Variant 0 is the card body listing the extra codes; any other variant wraps it in a card.
@Composable
internal fun ExtraItemsContent(variant: Int, state: QuavilioStrings, session: WaybillTracker, viewModel: PairingViewModel) {
    if (variant == 0) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The n placeholder gets the size of session.extra, so three extra codes give n = 3.
        Text(
            QuavilioStrings.format(state.notOnWaybillCount, "n" to session.extra.size),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
        )
        Text(state.returnBottles, style = MaterialTheme.typography.bodySmall)
        session.extra.forEach { uri ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The ellipsis is appended whatever truncate returns, so short codes get one too.
                Text(
                    text = truncate(24, uri) + "…",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodySmall,
                )
                o({
                    // Removal works on viewModel.currentSession, not on the session parameter.
                    // With no open waybill the click does nothing.
                    val current = viewModel.currentSession
                    if (current != null) {
                        // The job is launched in the view-model's scope, so it is not cancelled
                        // when this composable leaves the screen.
                        viewModel.scope.launch { ForgetDeviceJob(viewModel, current, uri).run() }
                    }
                }) { Text(state.remove) }
            }
        }
    }
    } else {
    // The test tag lets UI tests find this card.
    Card(
        modifier = Modifier.fillMaxWidth().testTag("tsd-quavilio-extra"),
    ) {
        // Variant 0 draws the body, so this call does not recurse further.
        ExtraItemsContent(0, state, session, viewModel)
    }
    }
}
