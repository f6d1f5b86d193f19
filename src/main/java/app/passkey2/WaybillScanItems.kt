package app.passkey2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.quavilio.Accepted
import app.quavilio.Duplicate
import app.quavilio.PairingViewModel
import app.quavilio.PositionProgress
import app.quavilio.QuavilioUiState
import app.quavilio.ScanEmpty
import app.quavilio.ScanExtra
import app.quavilio.ScanNote
import app.quavilio.WaybillTracker
import app.quavilio2.QuavilioStrings

// The items of the waybill scan list that DetectionBridge's list mode lays out (another version of
// QuavilioUi's reconcile section, with the camera above the positions).

/** The compact header over the camera: what to scan and how many marks are taken. */
@Composable
internal fun CompactCameraPanelLambda(tracker: WaybillTracker, strings: QuavilioStrings) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(strings.scanMarks, style = MaterialTheme.typography.titleSmall)
        Text(QuavilioStrings.format(strings.marksCount, "n" to tracker.scanned.size))
    }
}

/** The title of the actions row. */
@Composable
internal fun ActionsRowLambda(strings: QuavilioStrings) {
    Text(strings.listLabel, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleSmall)
}

/** Shown while [pendingCount] of [totalCount] positions still wait. */
@Composable
internal fun ErrorBoxLambda(strings: QuavilioStrings, totalCount: Int, pendingCount: Int) {
    Text(
        "${strings.error}: $pendingCount / $totalCount",
        Modifier.padding(horizontal = 16.dp),
        color = MaterialTheme.colorScheme.error,
    )
}

/** The verdict of the last scan. */
@Composable
internal fun ScanNoteBoxLambda(note: ScanNote, strings: QuavilioStrings) {
    val text = when (val verdict = note.verdict) {
        is Accepted -> QuavilioStrings.format(strings.markAccepted, "name" to verdict.position.fullName)
        is Duplicate -> strings.markDuplicate
        ScanExtra -> strings.markNotOnWaybill
        ScanEmpty -> strings.notExciseMark
    }
    Text(text, Modifier.padding(horizontal = 16.dp))
}

/** One row of the list; a tap hands the row to [onItemAction]. */
@Composable
internal fun ItemCardContentLambda(item: Any, viewModel: PairingViewModel, strings: QuavilioStrings, onItemAction: (Any) -> Unit) {
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp).clickable { onItemAction(item) }) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            if (item is PositionProgress) {
                Text(item.position.fullName, style = MaterialTheme.typography.titleSmall)
                Text(QuavilioStrings.format(strings.marksProgress, "done" to item.accepted, "total" to item.position.quantityValue))
            } else {
                Text(item.toString())
            }
        }
    }
}

/** The tracker's waybills; a tap opens one. */
@Composable
internal fun WaybillSelectorRowLambda(tracker: WaybillTracker, viewModel: PairingViewModel, strings: QuavilioStrings) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (waybill in tracker.waybills) {
            OutlinedButton(onClick = { viewModel.openWaybill(waybill) }) {
                Text(QuavilioStrings.format(strings.waybillTitle, "number" to waybill.number, "date" to waybill.date))
            }
        }
    }
}

/** Shown while an unmarked position has no counted quantity. */
@Composable
internal fun MismatchAlertLambda(strings: QuavilioStrings) {
    Text(strings.countUnmarkedFirst, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error)
}

/**
 * The foot of the list: send the act or reject the waybill. [footerState] is the pending choice the
 * confirmation reads (false: the act, true: reject), as QuavilioUi's reconcile section keeps it.
 */
@Composable
internal fun BottomSpacerLambda(state: QuavilioUiState, tracker: WaybillTracker, strings: QuavilioStrings, footerState: MutableState<*>) {
    @Suppress("UNCHECKED_CAST")
    val choice = footerState as MutableState<Boolean?>
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = { choice.value = false }, enabled = tracker.hasNoMarks(), modifier = Modifier.fillMaxWidth()) { Text(strings.sendAct) }
        OutlinedButton(onClick = { choice.value = true }, modifier = Modifier.fillMaxWidth()) { Text(strings.rejectWaybill) }
    }
}

/** Room under the list for the navigation bar. */
@Composable
internal fun BottomInsetSpacerLambda(state: QuavilioUiState, footerState: MutableState<*>, strings: QuavilioStrings) {
    Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
}
