package app.quavilio

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.formatQuantity
import app.quavilio2.QuavilioStrings

// The rows quavilioDocContent lists: the write-off of opened bottles and the UTM stock to choose a batch from.

@Composable
internal fun DocHeader(strings: QuavilioStrings) {
    Text(strings.writeOffHint, style = MaterialTheme.typography.bodyMedium)
}

@Composable
internal fun DocHint(strings: QuavilioStrings) {
    Text(strings.writeOffScope, style = MaterialTheme.typography.bodySmall)
}

/** What became of the last scanned mark. */
@Composable
internal fun NoticeCard(notice: MarkResult, strings: QuavilioStrings) {
    Card(Modifier.fillMaxWidth().testTag("tsd-quavilio-writeoff-note")) {
        Text(
            when (notice) {
                MarkResult.NOT_A_MARK -> strings.notExciseMark
                MarkResult.ALREADY_LISTED -> strings.bottleDuplicate
                MarkResult.NO_BATCH -> strings.unknownBatch
            },
            Modifier.padding(12.dp),
        )
    }
}

/** Loads the UTM stock to choose the batch of the bottle waiting for one. */
@Composable
internal fun RestsHeader(state: QuavilioUiState, viewModel: PairingViewModel, strings: QuavilioStrings) {
    LoadSectionContent(1, state, viewModel, strings)
}

@Composable
internal fun RestsErrorRow(strings: QuavilioStrings, problem: QuavilioProblem) {
    Text(strings.errorMessage(problem))
}

/** One batch of the UTM stock: name, capacity and quantity. */
@Composable
internal fun RestRow(rest: QuavilioRest) {
    Text("${rest.fullName} ${rest.capacity} \u00d7 ${formatQuantity(rest.quantity)}", Modifier.padding(12.dp))
}

@Composable
internal fun WriteoffEmpty(strings: QuavilioStrings) {
    Text(strings.noBottles)
}

/** The label of the write-off's reason. */
@Composable
internal fun WriteoffFooter(strings: QuavilioStrings) {
    Text(strings.reason, style = MaterialTheme.typography.labelMedium)
}

/** The reason the act writes the bottles off with. */
@Composable
internal fun WriteoffSummary(state: QuavilioUiState, viewModel: PairingViewModel) {
    Text(state.reason, Modifier.testTag("tsd-quavilio-writeoff-reason"))
}

/** Asks to confirm the write-off act for the listed bottles; not while one is being sent. */
@Composable
internal fun WriteoffSubmit(state: QuavilioUiState, strings: QuavilioStrings, confirm: MutableState<Boolean>) {
    Button(
        onClick = { confirm.value = true },
        enabled = state.writeoff.isNotEmpty() && !state.sending,
        modifier = Modifier.fillMaxWidth().testTag("tsd-quavilio-writeoff-send"),
    ) {
        Text(QuavilioStrings.format(strings.writeOffByAct, "n" to state.writeoff.size))
    }
}
