package app.camera

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.locale.LocaleBundles
import app.locale.StringBundle
import app.obveren.SessionState
import app.sync3.ActionHandler
import app.sync3.ActionThunk
import app.sync3.DraftMove
import app.sync3.FetchIncomingMoves
import app.sync3.IncomingTransfer
import app.sync3.MovesState
import app.sync3.MoveItem
import app.sync3.MoveSessionMeta
import app.sync3.PhotoItem
import app.sync3.PhotoLine
import app.sync3.PhotoState
import app.sync3.PostedStateHandler
import app.sync3.ReturnBases
import app.sync3.ReturnBasesChecker
import app.sync3.ScanHandler
import app.sync3.SessionContent
import app.sync3.Selection
import app.sync3.SyncStore
import app.sync3.TransferInLoader
import app.sync3.TransferStatus
import app.sync3.UploadQueue
import app.sync3.filterSuspend
import app.sync3.privacyDialogContent
import app.sync3.loadWarehouses
import app.common.lookupStrings
import app.core.formatQuantity
import app.picking.Cell
import app.sync2.UuidGenerator
import app.tsd.CellStatus
import app.tsd.MoveType
import app.tsd.TsdWarehouse
import app.tsd.store.LineEntity
import app.tsd.store.ReasonInfo
import app.ui.CollectScans
import java.io.File
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The move screen (write-off, supplier return, transfer out and in): scans add lines to the
 * session, opened by the first line, and "finish" submits it. Write-off photos waiting in the
 * moves store's queue are listed and sent again on retry.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun renderMoveScreen(ctx: SessionState) {
    val scope = rememberCoroutineScope()
    val app = LocalContext.current.applicationContext
    val strings = ctx.strings
    val strings2 = remember(ctx.locale) {
        (LocaleBundles.bundles[ctx.locale.substringBefore('-').substringBefore('_')] as? StringBundle) ?: StringBundle()
    }
    val store = remember { SyncStore(File(app.filesDir, "tsd-moves.json"), null) }
    val queue = remember {
        UploadQueue(store) { warehouseId, sessionId ->
            ctx.api.postJsonWithHeaders("sessions/photo", JsonObject(mapOf("userId" to JsonPrimitive(ctx.actor.ownerId),
                "warehouseId" to JsonPrimitive(warehouseId), "sessionId" to JsonPrimitive(sessionId))), emptyMap()) { it }
        }
    }
    val handler = remember { ActionHandler { store.update(it) } }

    val sessionId = remember { mutableStateOf(ctx.sessionId.ifEmpty { null }) }
    val session = remember(sessionId.value) {
        sessionId.value?.let { ctx.sessions.querySessionById(ctx.actor, it) } ?: flowOf(null)
    }.collectAsState(null)
    val lines = remember(sessionId.value) {
        sessionId.value?.let { ctx.sessions.queryLinesBySession(ctx.actor, it) } ?: flowOf(emptyList<LineEntity>())
    }.collectAsState(emptyList())
    val moves = store.state.collectAsState()
    val online = ctx.online.collectAsState()

    val error = remember { mutableStateOf<ReasonInfo?>(null) }
    val onlineFlag = remember { mutableStateOf(online.value) }
    val photoState = remember { mutableStateOf(PhotoState.IDLE) }
    val photoFor = remember { mutableStateOf<MoveItem?>(null) }
    val selection = remember { mutableStateOf<Selection?>(null) }
    val draft = remember { mutableStateOf<DraftMove?>(null) }
    val note = remember { mutableStateOf<String?>(null) }
    val moveTarget = remember { mutableStateOf<Cell?>(null) }
    val counts = remember { mutableStateOf<Map<String, Any>>(emptyMap()) }
    val selectedIds = remember { LinkedHashSet<String>() }
    val pendingIds = remember { mutableStateOf<Set<String>>(emptySet()) }
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val photoNotice = remember { mutableStateOf(false) }
    val supplierInput = remember { mutableStateOf("") }
    val notesInput = remember { mutableStateOf("") }
    val draftMoves = remember { mutableStateOf<List<*>>(emptyList<Any>()) }
    val cancelRequested = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val acceptAsked = remember { mutableStateOf(false) }
    val incomingLoaded = remember { mutableStateOf(false) }
    val warehousesLoading = remember { mutableStateOf(true) }

    LaunchedEffect(Unit) {
        store.load()
        if (ctx.kind == MoveType.RETURN) ReturnBasesChecker(ctx, handler, mutableStateOf<Boolean?>(null)).invoke(this)
        if (ctx.kind == MoveType.TRANSFER_IN) FetchIncomingMoves(ctx, handler, moves, incomingLoaded).run()
        if (ctx.kind == MoveType.TRANSFER_OUT) loadWarehouses(ctx, handler, warehousesLoading)
    }
    LaunchedEffect(online.value) { onlineFlag.value = online.value }
    LaunchedEffect(session.value) { error.value = session.value?.takeIf { it.rejectReason != null } }
    LaunchedEffect(lines.value) { draftMoves.value = lines.value.filter { it.state == "pending" } }

    val status = CellStatus.fromWire(session.value?.status) ?: CellStatus.OPEN
    // Once posted, the posting notice gives way to the posted one.
    LaunchedEffect(status) { PostedStateHandler(status, message, strings, strings2, ctx).invoke(this) }
    val photoAbove = ctx.meta.value?.settings?.getPhotoRequiredAboveMinor() ?: 0.0
    photoNotice.value = ctx.kind == MoveType.WRITEOFF && photoAbove > 0
    val items = lines.value.filter { it.state != "rejected" }.groupBy { ctx.sessions.lineKey(it) }.values.map { group ->
        MoveItem(group[0].productId, group[0].name, group[0].unit, group.sumOf { it.qtyDelta })
    }
    val meta = sessionId.value?.let { moves.value.sessions[it] } ?: MoveSessionMeta(sessionId.value.orEmpty())
    val photos = ArrayList(moves.value.outbox.filter { it.sessionId == sessionId.value })
    val needPhoto = meta.photoProducts.filter { id -> photos.none { it.productId == id } }
    val scanHandler = ScanHandler(
        scope, ctx, items, photoAbove, selectedIds, strings2, draft, note, pendingIds, handler,
        sessionId, selection, lines.value, message,
    ) { returnBasis(ctx, moves.value.returnBases[ctx.actor.warehouseId], supplierInput.value) }
    // The scan collector outlives a composition; it reads the handler of the latest one.
    val currentHandler = rememberUpdatedState(scanHandler)
    CollectScans(ctx.scans) { currentHandler.value.onScan(it) }

    // The capture stands in for the screen; the shot is queued for its line and sent.
    val shot = photoFor.value
    if (photoState.value == PhotoState.TAKING && shot?.productId != null) {
        PhotoUtils.showCameraPermissionDenied(lookupStrings(ctx.locale), strings.cameraDenied, { photoState.value = PhotoState.IDLE }) { bytes ->
            photoState.value = PhotoState.IDLE
            val id = meta.sessionId
            scope.launch {
                // The line's quantity is taken back and booked again with the photo, so the total stays.
                val now = System.currentTimeMillis()
                queue.enqueue(ctx.actor, id, shot.productId, shot.name, shot.unit.orEmpty(), bytes, listOf(
                    PhotoLine(UuidGenerator.generate(now), -shot.quantity, emptyList(), meta.reasonId, null, false),
                    PhotoLine(UuidGenerator.generate(now + 1), shot.quantity, emptyList(), meta.reasonId, null, true)))
                handler.dispatch { s -> s.copy(sessions = s.sessions + (id to (s.sessions[id] ?: meta).let { it.copy(photoProducts = it.photoProducts - shot.productId) })) }
                runCatching { queue.flushPending(ctx.actor, ctx.sessions) }
            }
        }
        return
    }
    val title = when (ctx.kind) {
        MoveType.WRITEOFF -> strings.writeOff
        MoveType.RETURN -> strings.supplierReturn
        MoveType.TRANSFER_OUT -> strings.transferOut
        MoveType.TRANSFER_IN -> strings.transferIn
        else -> strings.title
    }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(title, Modifier.testTag("tsd-screen-title")) },
            navigationIcon = {
                IconButton(onClick = ctx.onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = strings.back) }
            },
        )
    }) { pad ->
        // A transfer in without its session first lists the transfers on their way here; a scan still opens a blind one.
        if (ctx.kind == MoveType.TRANSFER_IN && sessionId.value == null) {
            IncomingTransferList(pad, strings2, moves.value, ctx.actor.warehouseId, !incomingLoaded.value && !online.value) { transfer ->
                scope.launch { TransferInLoader(transfer, ctx, handler, sessionId).invoke(this) }
            }
            return@Scaffold
        }
        // A transfer out without its session first asks where the goods go; the chosen warehouse is the session's counterpart.
        if (ctx.kind == MoveType.TRANSFER_OUT && sessionId.value == null) {
            DestinationList(pad, strings2, moves.value.warehouses.filter { it.id != ctx.actor.warehouseId }, warehousesLoading.value) { wh ->
                scope.launch {
                    val id = ctx.sessions.openSession(ctx.actor, MoveType.TRANSFER_OUT, counterpartWarehouseId = wh.id)
                    handler.dispatch { s -> s.copy(sessions = s.sessions + (id to MoveSessionMeta(id, counterpartWarehouseId = wh.id))) }
                    sessionId.value = id
                }
            }
            return@Scaffold
        }
        SessionContent(
            pad, strings, status, ctx, strings2, meta, status.closed || acceptAsked.value, needPhoto, photos,
            items.isEmpty(), ctx.meta.value?.settings, error, onlineFlag, photoState, selection, sessionId, draft, note,
            scope, handler, moveTarget, counts, items, photoAbove, selectedIds, pendingIds, lines.value, message,
            { _: PhotoItem -> queue.flushPending(ctx.actor, ctx.sessions) }, photoNotice, supplierInput, notesInput,
            draftMoves, cancelRequested, busy, acceptAsked, moves.value.returnBases[ctx.actor.warehouseId]?.suppliers.orEmpty(),
        ) { photoFor.value = it; photoState.value = PhotoState.TAKING }
    }
    // Cancelling the session asks first; its lines are then not posted.
    if (cancelRequested.value) {
        AlertDialog(
            onDismissRequest = { cancelRequested.value = false },
            confirmButton = {
                TextButton(onClick = {
                    cancelRequested.value = false
                    // Cancels the session, drops its queued photos and leaves the screen.
                    scope.launch { filterSuspend(ctx, sessionId, store, queue) }
                }) { Text(strings.dialogConfirmLabel) }
            },
            dismissButton = { TextButton(onClick = { cancelRequested.value = false }) { Text(strings.dialogDismissLabel) } },
            title = { Text(strings.cancelTitle) },
            text = { Text(strings.cancelText) },
        )
    }
    // Finishing an open transfer in asks first; accepting clears the question and submits the session.
    if (acceptAsked.value) {
        AlertDialog(
            onDismissRequest = { acceptAsked.value = false },
            confirmButton = {
                privacyDialogContent(scope, acceptAsked, status, ctx, strings2, strings, sessionId, busy, error, onlineFlag, message)
            },
            dismissButton = { TextButton(onClick = { acceptAsked.value = false }) { Text(strings.dialogDismissLabel) } },
            title = { Text(strings2.checkDiscrepancies) },
        )
    }
}

/** A return's session names its supplier: one of the fetched bases by name, else the typed one. */
private fun returnBasis(ctx: SessionState, bases: ReturnBases?, supplier: String): JsonObject? {
    if (ctx.kind != MoveType.RETURN || supplier.isBlank()) return null
    val ref = bases?.suppliers?.firstOrNull { it.name == supplier }
    return JsonObject(listOfNotNull("type" to JsonPrimitive("supplier"), ref?.let { "supplierId" to JsonPrimitive(it.id) },
        "supplierName" to JsonPrimitive(supplier)).toMap())
}

/** The transfers on their way to [warehouseId], as `moves/incoming` last listed them; one not yet received opens on tap. */
@Composable
private fun IncomingTransferList(
    pad: PaddingValues, strings: StringBundle, moves: MovesState, warehouseId: String, cached: Boolean,
    onOpen: (IncomingTransfer) -> Unit,
) {
    val transfers = moves.incoming[warehouseId].orEmpty()
    LazyColumn(Modifier.padding(pad).fillMaxWidth()) {
        item { Text(strings.incomingTitle, Modifier.padding(16.dp)) }
        if (cached) item { Text(strings.offlineCachedList, Modifier.padding(horizontal = 16.dp)) }
        if (transfers.isEmpty()) item { Text(strings.incomingEmpty, Modifier.padding(16.dp).testTag("tsd-incoming-empty")) }
        items(transfers) { transfer ->
            val status = transfer.resolveStatus()
            val from = moves.warehouses.firstOrNull { it.id == transfer.fromWarehouseId }?.name ?: transfer.fromWarehouseId
            val label = when (status) {
                TransferStatus.IN_TRANSIT -> strings.statusInTransit
                TransferStatus.RECEIVING -> strings.statusReceiving
                TransferStatus.RECEIVED -> strings.statusReceived
            }
            val summary = StringBundle.format(strings.transferSummary, "n" to transfer.lines.size,
                "qty" to formatQuantity(transfer.lines.sumOf { it.qty }))
            Text(
                StringBundle.format(strings.transferFrom, "name" to from) + "\n" + summary + " · " + label,
                Modifier.fillMaxWidth().testTag("tsd-incoming-" + transfer.transferId)
                    .clickable(enabled = status != TransferStatus.RECEIVED) { onOpen(transfer) }.padding(16.dp),
            )
        }
    }
}

/** The warehouses a transfer out may go to, as the moves store last listed them; one opens the session on tap. */
@Composable
private fun DestinationList(
    pad: PaddingValues, strings: StringBundle, warehouses: List<TsdWarehouse>, loading: Boolean, onPick: (TsdWarehouse) -> Unit,
) {
    LazyColumn(Modifier.padding(pad).fillMaxWidth()) {
        item { Text(strings.transferWhere, Modifier.padding(16.dp)) }
        if (warehouses.isEmpty() && !loading) item { Text(strings.noOtherWarehouses, Modifier.padding(16.dp).testTag("tsd-transfer-none")) }
        items(warehouses) { wh ->
            Text(
                StringBundle.format(strings.transferTo, "name" to (wh.name ?: wh.id)),
                Modifier.fillMaxWidth().testTag("tsd-transfer-to-" + wh.id).clickable(onClick = ActionThunk(onPick, wh, 0)).padding(16.dp),
            )
        }
    }
}
