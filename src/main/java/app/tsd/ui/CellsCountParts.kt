package app.tsd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.core.localeForTag
import app.i18n2.MessageBundle
import app.obveren.SessionState
import app.stocktake.StocktakeState
import app.tsd.CellStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The cell count screen's tabs, in tab order: the current cell, all cells, the discrepancies. */
enum class ActionStore { CELL, CELLS, DIFF }

/** The current cell as the count screen reads it; only an explicit [closed] == true blocks closing it. */
data class CellsInfo(val closed: Boolean?)

/** The session's flags and its rejection reason under the names the cell count screen reads them by. */
val StocktakeState.postAllowed: Boolean get() = canPost
val StocktakeState.reopenAllowed: Boolean get() = canReopen
val StocktakeState.cancelAllowed: Boolean get() = canCancel
val StocktakeState.reason: String? get() = serverError

/** Shown while the count screen loads its cells. */
@Composable
fun CellsLoadingIndicator(ctx: SessionState) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
        Spacer(Modifier.width(8.dp))
        Text(ctx.strings.loadingText, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The typed cell code (shown when [showCellInput]) and product code of the count screen; each goes
 * in as a typed scan when done, as [ScanInputRow] sends it, and its field is cleared.
 */
@Composable
fun CellCodeInputs(
    state: SessionState,
    isBusy: Boolean,
    showCellInput: Boolean,
    sessionId: String?,
    onSessionIdChange: (String) -> Unit,
    query: String?,
    onQueryChange: (String) -> Unit,
) {
    val m = remember(state.locale) { localeForTag(state.locale) }
    val submit = { text: String?, onChange: (String) -> Unit ->
        if (!text.isNullOrBlank()) {
            state.onManualScan(text.trim())
            onChange("")
        }
    }
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        if (showCellInput) {
            OutlinedTextField(
                value = sessionId.orEmpty(),
                onValueChange = onSessionIdChange,
                modifier = Modifier.weight(1f).testTag("tsd-cells-count-cell-input"),
                enabled = !isBusy,
                label = { Text(m.cellLabel) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { submit(sessionId, onSessionIdChange) }),
                singleLine = true,
            )
            Spacer(Modifier.width(8.dp))
        }
        OutlinedTextField(
            value = query.orEmpty(),
            onValueChange = onQueryChange,
            modifier = Modifier.weight(1f).testTag("tsd-cells-count-code-input"),
            enabled = !isBusy,
            label = { Text(state.strings.codeLabel) },
            placeholder = { Text(state.strings.hintText) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { submit(query, onQueryChange) }),
            singleLine = true,
        )
    }
}

/** The count screen's three tabs; the discrepancies tab counts the cells in [labels]. */
@Composable
fun CellsModeTabs(
    state: MutableState<ActionStore>,
    strings: MessageBundle,
    @Suppress("UNUSED_PARAMETER") canReopen: Boolean,
    labels: List<CellCountRow>,
) {
    Tab(state.value == ActionStore.CELL, { state.value = ActionStore.CELL }, Modifier.testTag("tsd-cells-count-tab-cell"),
        text = { Text(strings.cellLabel) })
    Tab(state.value == ActionStore.CELLS, { state.value = ActionStore.CELLS }, Modifier.testTag("tsd-cells-count-tab-cells"),
        text = { Text(strings.allCells) })
    Tab(state.value == ActionStore.DIFF, { state.value = ActionStore.DIFF }, Modifier.testTag("tsd-cells-count-tab-diff"),
        text = { Text(MessageBundle.format(strings.discrepanciesTitle, "n" to labels.size)) })
}

/**
 * The count screen's list for the selected tab: the current cell's products, every cell with its
 * status, or the discrepancies of the counted cells ([labels]). A blind recount hides the record.
 */
fun LazyListScope.cellsCountItems(
    @Suppress("UNUSED_PARAMETER") cellError: CellsInfo?,
    @Suppress("UNUSED_PARAMETER") canReopen: Boolean,
    isBusy: Boolean,
    status: CellStatus,
    progress: CellCountState,
    labels: List<CellCountRow>,
    stateType: MutableState<ActionStore>,
    resources: MessageBundle,
    session: StocktakeState,
    scope: CoroutineScope,
    cellsActions: CellsViewModel,
    isCellSelectionEnabled: Boolean,
    selectedCellId: String?,
) {
    val nameOf = { id: String -> session.products[id]?.name ?: id }
    val countedOf = { counted: Double, expected: Double ->
        if (session.blind) formatQty(counted)
        else MessageBundle.format(resources.countedOfExpected, "counted" to formatQty(counted), "expected" to formatQty(expected))
    }
    when (stateType.value) {
        ActionStore.CELL -> {
            val row = progress.findRow(selectedCellId)
            val products = row?.let { (it.expected.keys + it.counted.keys).sorted() }.orEmpty()
            if (row == null || row.counted.isEmpty()) item { CountLine(resources.nothingCountedInCell, "") }
            items(products) { id ->
                CountLine(nameOf(id), countedOf(row?.counted?.get(id) ?: 0.0, row?.expected?.get(id) ?: 0.0))
            }
            // A counted cell can be counted again while the session is open.
            if (row != null && row.done && status == CellStatus.OPEN) item {
                TextButton({ scope.launch { CellSendCoroutine(cellsActions, row)(this) } }, enabled = !isBusy) {
                    Text(resources.recountCell)
                }
            }
        }
        ActionStore.CELLS -> items(progress.rows) { row ->
            val rowStatus = when {
                row.done && row.differences.isNotEmpty() && !session.blind ->
                    MessageBundle.format(resources.statusDiscrepancies, "n" to row.differences.size)
                row.done -> resources.statusCounted
                row.started -> resources.statusInProgress
                else -> resources.statusNotStarted
            }
            val base = Modifier.fillMaxWidth()
            val modifier = if (isCellSelectionEnabled && !isBusy) base.clickable { cellsActions.selectIfInScope(row.code) } else base
            CountLine(MessageBundle.format(resources.currentCellFormat, "cell" to row.code), rowStatus,
                modifier.testTag("tsd-cells-count-row-${row.code}"))
        }
        ActionStore.DIFF -> when {
            session.blind -> item { CountLine(resources.blindDiscrepanciesHidden, "") }
            progress.rows.none { it.done } -> item { CountLine(resources.noCellCounted, "") }
            labels.isEmpty() -> item { CountLine(resources.noDiscrepancies, "") }
            else -> for (row in labels) {
                item { CountLine(MessageBundle.format(resources.currentCellFormat, "cell" to row.code), "") }
                items(row.differences) { (id, expected, counted) -> CountLine(nameOf(id), countedOf(counted, expected)) }
            }
        }
    }
}

@Composable
private fun CountLine(text: String, detail: String, modifier: Modifier = Modifier.fillMaxWidth()) {
    Row(modifier.padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        if (detail.isNotEmpty()) Text(detail, style = MaterialTheme.typography.bodyMedium)
    }
}
