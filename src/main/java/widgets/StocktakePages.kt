package widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.CameraScanPane
import app.inventory.LabelSet
import app.obveren.SessionState
import app.stocktake.PackItem
import app.stocktake.Row
import app.stocktake.StProduct
import app.stocktake.StocktakeListContent2
import app.stocktake.StocktakeRepository
import app.stocktake.StocktakeState
import app.stocktake.StocktakeSyncStep
import app.stocktake.renderLabeledText
import app.tsd.Ok
import camera.CodeScanMode
import kotlinx.coroutines.launch

// The pages and the camera of the stocktake session screen (app.stocktake.SessionContent).

/** The camera scanner over the screen's context: every code read goes to [onCode]. */
@Composable
fun renderCameraScanner(presenter: SessionState, mode: CodeScanMode, modifier: Modifier, onCode: (String) -> Unit) {
    CameraScanPane(presenter, mode, modifier, continuous = mode == CodeScanMode.CONTINUOUS, onScan = onCode)
}

/**
 * The count page: progress, the typed code ([searchText], added as a scan), the QR and book-compare buttons, the
 * recount quantity field when [manualQtyAllowed], and the codes no product matched (a tap picks one).
 */
@Composable
fun renderScanPage(
    presenter: SessionState,
    labels: LabelSet,
    @Suppress("UNUSED_PARAMETER") navigation: StocktakeRepository,
    session: StocktakeState,
    isReadOnly: Boolean,
    editable: Boolean,
    searchText: String,
    onSearchTextChanged: (String) -> Unit,
    recountNote: String,
    onRecountNoteChanged: (String) -> Unit,
    manualQtyAllowed: Boolean,
    onScanQr: () -> Unit,
    onManualLotResolve: () -> Unit,
    onSelectedCodeKind: (String?) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(LabelSet.format(labels.progress, "done" to session.scopeProducts.count { it.id in session.counted }, "total" to session.scopeProducts.size))
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                searchText, onSearchTextChanged, Modifier.weight(1f).testTag("tsd-stocktake-code-input"),
                enabled = !isReadOnly, singleLine = true, label = { Text(presenter.strings.code) },
            )
            Button(
                { presenter.onManualScan(searchText.trim()); onSearchTextChanged("") },
                enabled = !isReadOnly && editable && searchText.isNotBlank(),
                modifier = Modifier.testTag("tsd-stocktake-add"),
            ) { Text(labels.add) }
        }
        if (manualQtyAllowed) {
            OutlinedTextField(
                recountNote, onRecountNoteChanged, Modifier.fillMaxWidth().testTag("tsd-stocktake-qty"),
                enabled = !isReadOnly && editable, singleLine = true, label = { Text(labels.recountQuantity) },
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onScanQr, enabled = !isReadOnly, modifier = Modifier.testTag("tsd-stocktake-qr")) {
                Text(labels.codeAction)
            }
            OutlinedButton(onManualLotResolve, enabled = !isReadOnly, modifier = Modifier.testTag("tsd-stocktake-resolve")) {
                Text(LabelSet.format(labels.diffTab, "n" to session.discrepancies.size))
            }
        }
        if (session.unknown.isNotEmpty()) {
            Text(LabelSet.format(labels.notRecognized, "n" to session.unknown.size))
            session.unknown.keys.forEach { code ->
                renderLabeledText(code, null, "tsd-stocktake-unknown-$code", { onSelectedCodeKind(code) })
            }
        }
    }
}

/** The not-counted page: the slots left (a tap picks the product) and the button asking to set them to zero. */
@Composable
fun renderZeroWarning(
    labels: LabelSet,
    session: StocktakeState,
    isReadOnly: Boolean,
    editable: Boolean,
    onSearchTextChanged: (String?) -> Unit,
    onRequestTypePicker: () -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        if (session.remaining.isEmpty()) {
            Text(labels.allCounted, Modifier.padding(16.dp))
        } else {
            LazyColumn(Modifier.weight(1f)) {
                items(session.remaining) { slot -> slot.Row(session, labels, { onSearchTextChanged(it.id) }, false) }
            }
            Button(
                onRequestTypePicker, Modifier.fillMaxWidth().padding(16.dp).testTag("tsd-stocktake-zero"),
                enabled = !isReadOnly && editable,
            ) { Text(labels.zeroRemaining) }
        }
    }
}

/**
 * The recount page: the recount tasks; taking one hands its products to [onApply], finishing it completes the task;
 * a failure goes to [onError] (the server's text, or null). Both need [isLoading] (the connection).
 */
@Composable
fun renderRecountPanel(
    labels: LabelSet,
    navigation: StocktakeRepository,
    session: StocktakeState,
    isReadOnly: Boolean,
    isLoading: Boolean,
    onApply: (List<PackItem>?) -> Unit,
    onError: (String?) -> Unit,
) {
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        if (session.recountTasks.isEmpty()) Text(labels.noRecounts, Modifier.padding(vertical = 8.dp))
        session.recountTasks.forEach { task ->
            Row(Modifier.fillMaxWidth().testTag("tsd-stocktake-task-${task.id}"), verticalAlignment = Alignment.CenterVertically) {
                Text(LabelSet.format(labels.recountLines, "n" to task.productIds.size), Modifier.weight(1f))
                Button(
                    {
                        scope.launch {
                            if (navigation.takeTask(task) is Ok) onApply(task.productIds.mapNotNull { session.products[it] })
                            else onError(navigation.stateFlow.value.serverError)
                        }
                    },
                    enabled = !isReadOnly && isLoading,
                    modifier = Modifier.testTag("tsd-stocktake-take-${task.id}"),
                ) { Text(labels.accept) }
                Button(
                    {
                        scope.launch {
                            StocktakeSyncStep(navigation, task).execute()
                            navigation.stateFlow.value.serverError?.let(onError)
                        }
                    },
                    enabled = !isReadOnly && isLoading,
                    modifier = Modifier.testTag("tsd-stocktake-done-${task.id}"),
                ) { Text(labels.done) }
            }
        }
    }
}

/**
 * The recount page for a caller that takes each product of a taken task through [onSelect] and hands a failure's
 * text (the server's, or null) to [onError]: [renderRecountPanel] above.
 */
@Composable
@JvmName("renderRecountPanelEach")
fun renderRecountPanel(
    labels: LabelSet,
    navigation: StocktakeRepository,
    session: StocktakeState,
    isReadOnly: Boolean,
    isLoading: Boolean,
    onSelect: (PackItem) -> Unit,
    onError: (Any?) -> Any?,
) {
    renderRecountPanel(
        labels, navigation, session, isReadOnly, isLoading,
        onApply = { items: List<PackItem>? -> items?.forEach(onSelect) },
        onError = { message: String? -> onError(message) },
    )
}

/**
 * The counted lines' page: every counted product (one this device has not seen by its id), with the quantities on record
 * unless blind; a tap hands the product to [onCountLot].
 */
@Composable
fun renderItemList(
    presenter: SessionState,
    labels: LabelSet,
    @Suppress("UNUSED_PARAMETER") navigation: StocktakeRepository,
    session: StocktakeState,
    isReadOnly: Boolean,
    @Suppress("UNUSED_PARAMETER") isLoading: Boolean,
    onCountLot: (List<PackItem>?) -> Unit,
    @Suppress("UNUSED_PARAMETER") onMessage: (Pair<String, Boolean>?) -> Unit,
) {
    val items = session.counted.keys.map { session.products[it] ?: StProduct(it, it, "", null, null, null, false) }
    LazyColumn(
        Modifier.fillMaxWidth(),
        content = StocktakeListContent2(items, presenter.strings, labels, session, session.blind, isReadOnly) { onCountLot(listOf(it)) },
    )
}
