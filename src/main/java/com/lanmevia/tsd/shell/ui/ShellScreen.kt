package com.lanmevia.tsd.shell.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.camera.FeedbackSnackbar
import app.core.stringsFor
import app.draw.ScanEvent
import app.tsd.ui.CellsRecountScreen
import app.obveren.FeedbackUiState
import app.obveren.NoAccess
import app.obveren.SessionListContent
import app.obveren.PickWarehouse
import app.obveren.Ready
import app.obveren.ShellViewModel
import app.obveren.moduleRegistry
import app.stock.TaskLinks
import app.stock.handleTaskLink
import app.tsd.AvailabilityReason
import app.tsd.BlockedItem
import app.tsd.LookupOutcome
import app.tsd.MoveType
import app.tsd.ScannedProduct
import app.warehouse.ModuleStrings
import kotlinx.coroutines.flow.SharedFlow

/**
 * The TSD shell: loading, warehouse choice, and for the open warehouse the operation tiles with
 * their availability, the user's open sessions and the last scan's product.
 */
@Composable
fun ShellScreen(viewModel: ShellViewModel, scanEvents: SharedFlow<ScanEvent>) {
    val strings = stringsFor(viewModel.language)
    LaunchedEffect(scanEvents) { scanEvents.collect { viewModel.processScan(it) } }
    val state by viewModel.runtimeState.collectAsState()
    // A task link opens the tasks panel once the warehouse it names is open.
    val link = TaskLinks.linkFlow.collectAsState()
    val shell = viewModel.runtimeState.collectAsState()
    LaunchedEffect(link.value, shell.value) { handleTaskLink(viewModel, link, shell) }
    // The scan feedback's flash is drawn over whichever state is shown.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(strings.title, style = MaterialTheme.typography.titleLarge)
            when (val s = state) {
                FeedbackUiState.Idle, FeedbackUiState.Loading -> Text(strings.loadingText)
                FeedbackUiState.Error -> {
                    Text(strings.errorTitle)
                    Button(onClick = viewModel::load) { Text(strings.retry) }
                }
                is NoAccess -> {
                    Text(if (s.code == "no_warehouses") strings.noWarehouses else strings.noAccessTitle)
                    Button(onClick = viewModel::load) { Text(strings.retry) }
                }
                is PickWarehouse -> {
                    Text(strings.chooseWarehouse)
                    s.warehouses.forEach { wh ->
                        OutlinedButton(onClick = { viewModel.pickWarehouse(wh) }, Modifier.fillMaxWidth()) {
                            Text(wh.name ?: wh.id)
                        }
                    }
                }
                is Ready -> {
                    val open by viewModel.operationState.collectAsState()
                    val panel by viewModel.panelState.collectAsState()
                    // A panel opened from an operation (the marking relabel) shows over it.
                    val module = panel?.let { moduleRegistry().getById(it) } ?: open?.let { moduleRegistry().getByKind(it.first) }
                    when {
                        open == null && panel == null -> ReadyContent(viewModel, strings, s)
                        module == null -> LaunchedEffect(open, panel) { viewModel.closeOperation() }
                        else -> {
                            BackHandler { viewModel.closeOperation() }
                            val ctx = remember(s, open, panel) { viewModel.operationContext(s, module.kind, open?.second, scanEvents) }
                            // Stocktake by cells, once chosen on the stocktake screen, shows over it.
                            val cells = viewModel.cellsState.collectAsState().value
                            if (cells != null) CellsRecountScreen(ctx, cells) else module.content(ctx)
                        }
                    }
                }
            }
        }
        FeedbackSnackbar(viewModel.feedbackState, Modifier.fillMaxSize().testTag("tsd-scan-feedback"))
    }
}

@Composable
private fun ReadyContent(viewModel: ShellViewModel, strings: ModuleStrings, ready: Ready) {
    val operations by viewModel.operationsState.collectAsState()
    val sessions by viewModel.sessionsState.collectAsState()
    val meta by viewModel.metaState.collectAsState()
    val scan by viewModel.scanState.collectAsState()
    Text("${strings.warehouseLabel}: ${ready.warehouse.name ?: ready.warehouse.id}")
    Text(meta?.let { ModuleStrings.format(strings.snapshotAsOf, "time" to (it.generatedAt ?: it.rev)) } ?: strings.snapshotMissing, Modifier.testTag("tsd-snapshot"))
    scan?.let { Text(scanText(strings, it), Modifier.testTag("tsd-last-scan")) }
    LazyColumn(Modifier.testTag("tsd-home"), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { Text(strings.sectionTitle, style = MaterialTheme.typography.titleMedium) }
        // The operation tiles, two to a row.
        val rows = operations.chunked(2)
        items(rows.size, itemContent = SessionListContent(rows, strings, viewModel, 0))
        // The panels that have no move type (the tasks, label printing, the EGAIS bridge) open from a tile of their own.
        listOf("tasks", "print", "quavilio").forEach { id ->
            moduleRegistry().getById(id)?.let { panel -> item { OutlinedButton({ viewModel.selectItem(id) }, Modifier.fillMaxWidth().testTag("tsd-op-$id")) { Text(panel.label.orEmpty()) } } }
        }
        item { Text(strings.mySessionsTitle, Modifier.testTag("tsd-my-sessions"), style = MaterialTheme.typography.titleMedium) }
        if (sessions.isEmpty()) item { Text(strings.noSessions) }
        items(sessions.size, itemContent = SessionListContent(sessions, strings, viewModel, 1))
    }
}

/** The title of the operation screen [kind]. */
fun ModuleStrings.titleFor(kind: MoveType): String = operationLabel(this, kind)

internal fun operationLabel(strings: ModuleStrings, kind: MoveType): String = when (kind) {
    MoveType.RECEIPT -> strings.receiving
    MoveType.WRITEOFF -> strings.writeOff
    MoveType.RETURN -> strings.supplierReturn
    MoveType.TRANSFER_IN -> strings.transferIn
    MoveType.TRANSFER_OUT -> strings.transferOut
    MoveType.STOCKTAKE -> strings.stocktake
    MoveType.PUTAWAY -> strings.putaway
    MoveType.PICKING -> strings.picking
    MoveType.PRICE_CHECK -> strings.priceCheck
    MoveType.BARCODE_COLLECT -> strings.collectBarcodes
    MoveType.MARKING_AGGREGATE -> strings.aggregation
    MoveType.MARKING_DISAGGREGATE -> strings.disaggregation
    MoveType.MARKING_INTRODUCE -> strings.introduction
}

internal fun reasonLabel(strings: ModuleStrings, reason: AvailabilityReason): String = when (reason) {
    AvailabilityReason.FORBIDDEN -> strings.noPermission
    AvailabilityReason.OPERATION_DISABLED -> strings.turnedOff
    AvailabilityReason.CELLS_DISABLED -> strings.needsCells
    AvailabilityReason.VERTICAL -> strings.notForBusiness
    AvailabilityReason.NOT_INSTALLED -> strings.comingInUpdate
    AvailabilityReason.OFFLINE -> strings.needsConnection
    AvailabilityReason.RU_ONLY, AvailabilityReason.UNKNOWN -> strings.notAvailableYet
}

private fun scanText(strings: ModuleStrings, outcome: LookupOutcome): String = when (outcome) {
    is ScannedProduct -> outcome.product.name
    is app.tsd.Ambiguous -> strings.ambiguousProduct
    is app.tsd.Invalid -> strings.invalid
    is app.tsd.UnknownScan -> ModuleStrings.format(strings.unknownCode, "code" to outcome.code)
    is app.tsd.Label -> ModuleStrings.format(strings.unknownCode, "code" to outcome.scan.code)
}
