package app.core

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import app.receiving.DiffMode
import app.receiving.ProgressRow
import app.receiving.ReceivingActions
import app.receiving.ReceivingContent
import app.receiving.ReceivingProgress
import app.receiving.ResultState
import app.tsd.store.LineEntity
import app.warehouse.ModuleStrings
import components.LocalProductNames
import kotlinx.coroutines.CoroutineScope
import receipt.ReceiptState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.draw.ScanEvent
import app.obveren.SessionState
import app.receiving.ActDownloader
import app.receiving.HttpInvoiceRecognitionApi
import app.receiving.InvoiceRecognitionApi
import app.receiving.ReceivingSessionInfo
import app.receiving.PhotoInvoiceState
import app.receiving.RecognizedInvoice
import app.receiving.ResultMapper
import app.receiving.SessionDraft
import app.receiving.SubmitOrderSuspend
import app.receiving.OutboxRepository
import app.receiving.PoItem
import app.receiving.ReceivingItem
import app.receiving.ReceivingStrings
import app.receiving.Uploader
import app.tsd.TsdSettings
import app.tsd.TsdProduct
import app.receiving.BatchInput
import app.dispatch.ComposeHolder
import app.sync3.MatchRecord
import app.receiving2.MessageBundle
import app.scan.ScanStatus
import app.sync2.JournalException
import app.tsd.Ambiguous
import app.tsd.BarcodeResolver
import app.tsd.CellStatus
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.ScannedProduct
import app.tsd.UnknownScan
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.UUID

/**
 * Receiving: without a session the basis is chosen (a purchase order from receiving/bases, or
 * none); with one, scans are received as lines of the receipt session until it is submitted.
 */
@Composable
fun ReceivingRoute(ctx: SessionState) {
    // A session opened from "my sessions" is worked on directly.
    val draft = remember(ctx.sessionId) { mutableStateOf(ctx.sessionId.takeIf { it.isNotEmpty() }?.let { SessionDraft(it) }) }
    // An invoice being recognised shows the recognition screen until its lines are received.
    val invoice = remember { mutableStateOf<RecognizedInvoice?>(null) }
    val current = draft.value
    val recognising = invoice.value
    if (recognising != null) invoiceRecognition(ctx, recognising.recognitionId.orEmpty(), draft, invoice)
    else if (current?.id == null) receivingEntry(ctx, draft, invoice) else receivingWorkspace(ctx, current)
}

/** Recognition of an invoice photo; its accepted lines open a receipt with the invoice as basis. */
@Composable
fun invoiceRecognition(ctx: SessionState, recognitionId: String, draft: MutableState<SessionDraft?>, invoice: MutableState<RecognizedInvoice?>) {
    val scope = rememberCoroutineScope()
    val api = remember(ctx.storeId) { HttpInvoiceRecognitionApi(ctx.api, ctx.storeId.orEmpty(), ctx.locale) }
    RecognitionContent(ctx, remember { MessageBundle() }, api, recognitionId, { invoice.value = null }) { result, photoKey ->
        scope.launch {
            val basis = buildJsonObject {
                put("type", "invoice")
                result.docNumber?.let { put("invoiceId", it) }
                photoKey?.let { put("photoKey", it) }
            }
            try {
                draft.value = SessionDraft(ctx.sessions.openSession(ctx.actor, MoveType.RECEIPT, basis), invoiceNumber = result.docNumber)
                invoice.value = null
            } catch (_: JournalException) {
            }
        }
    }
}

/** The basis choice: the warehouse's open purchase orders and receiving without a basis. */
@Composable
fun receivingEntry(ctx: SessionState, draft: MutableState<SessionDraft?>, invoice: MutableState<RecognizedInvoice?>) {
    val rs = remember { MessageBundle() }
    val scope = rememberCoroutineScope()
    val bases = remember { mutableStateOf<PhotoInvoiceState?>(null) }
    val error = remember { mutableStateOf<Any?>(null) }
    LaunchedEffect(ctx.storeId) {
        val api = HttpInvoiceRecognitionApi(ctx.api, ctx.storeId.orEmpty(), ctx.locale)
        val found = api.client.postJsonWithHeaders("receiving/bases", api.jsonBody(), emptyMap(), ResultMapper.INVOICE_PHOTO_PARSER)
        if (found is Ok) bases.value = found.value as PhotoInvoiceState else error.value = found.toString()
    }
    Column(Modifier.testTag("tsd-receiving"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(ctx.strings.receiving, style = MaterialTheme.typography.titleMedium)
        error.value?.let { Text(MessageBundle.format(rs.failedTemplate, "reason" to it), Modifier.testTag("tsd-receiving-message")) }
        bases.value?.matched?.forEach { order ->
            OutlinedButton(
                onClick = { scope.launch { SubmitOrderSuspend(ctx, order, draft as MutableState<Any?>, error).invoke(this) } },
                modifier = Modifier.fillMaxWidth().testTag("tsd-receiving-po-${order.id}"),
            ) { Text(order.supplierName ?: order.id) }
        }
        Button(
            onClick = {
                scope.launch {
                    try {
                        draft.value = SessionDraft(ctx.sessions.openSession(ctx.actor, MoveType.RECEIPT))
                    } catch (e: JournalException) {
                        error.value = e.message ?: "journal"
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().testTag("tsd-receiving-basis-none"),
        ) { Text(rs.basisNoneTitle) }
        Text(rs.basisNoneHint, style = MaterialTheme.typography.bodySmall)
        bases.value?.let { photo ->
            OutlinedButton(
                onClick = { invoice.value = RecognizedInvoice(UUID.randomUUID().toString()) },
                modifier = Modifier.fillMaxWidth().testTag("tsd-receiving-basis-photo"),
                enabled = photo.available,
            ) { Text(rs.basisPhotoTitle) }
            photo.reason?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/**
 * The open receipt, drawn by [ReceivingContent]: each scan adds a line, the plan
 * (the order's remainder, else the session's own plan) is set against what is received.
 */
@Composable
fun receivingWorkspace(ctx: SessionState, draft: SessionDraft) {
    val sessionId = draft.id.orEmpty()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val rs = remember { MessageBundle() }
    val api = remember(ctx.storeId) { HttpInvoiceRecognitionApi(ctx.api, ctx.storeId.orEmpty(), ctx.locale) }
    val lines = remember(sessionId) { ctx.sessions.queryLinesBySession(ctx.actor, sessionId) }.collectAsState(emptyList())
    val session by remember(sessionId) { ctx.sessions.querySessionById(ctx.actor, sessionId) }.collectAsState(null)
    val id = remember(sessionId) { mutableStateOf<String?>(sessionId) }
    val summary = remember(sessionId) { mutableStateOf<ReceivingSessionInfo?>(null) }
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val cancelDialog = remember { mutableStateOf(false) }
    val actInProgress = remember { mutableStateOf(false) }
    val postInProgress = remember { mutableStateOf(false) }
    LaunchedEffect(sessionId) { restoreSession(api, id, summary, ctx) }
    LaunchedEffect(sessionId) { ctx.scans.collect { scan -> receiveScan(ctx, sessionId, scan)?.let { message.value = it to false } } }
    val plan = draft.provisionalPlan ?: summary.value?.plan
    val entries = lines.value
    val ids = remember(plan, entries) { plan.orEmpty().keys.map { it.toString() }.toSet() + entries.mapNotNull { it.productId } }
    val names by produceState(emptyMap<String, String>(), ids) {
        value = ids.mapNotNull { pid -> ctx.snapshot.getProductById(ctx.scope, pid)?.let { pid to it.name } }.toMap()
    }
    CompositionLocalProvider(LocalProductNames provides names) { ReceivingContent(
        PaddingValues(), draft, rs, ctx.strings, summary.value?.blind == true, CellStatus.fromWire(session?.status), ctx,
        plan, remember(plan, entries) { receivingProgress(plan, entries) }, postInProgress.value, null, summary,
        remember { mutableStateOf<ReceiptState?>(null) }, ctx.online.collectAsState(), id, remember { mutableStateOf(false) },
        remember { mutableStateOf("") }, remember { mutableStateOf("") }, remember { mutableStateOf(true) }, message,
        remember { mutableStateOf(DiffMode.LINES) }, remember { mutableStateMapOf() }, scope, remember { mutableStateMapOf() },
        lines, cancelDialog, actInProgress, remember(api) { ReceiptActions(api, summary) }, context, postInProgress,
    ) }
    if (cancelDialog.value) {
        AlertDialog(
            onDismissRequest = { cancelDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    cancelDialog.value = false
                    scope.launch { ctx.sessions.cancelSession(ctx.actor, sessionId, null) }
                }, Modifier.testTag("tsd-session-cancel-confirm")) { Text(ctx.strings.dialogConfirmLabel) }
            },
            dismissButton = { TextButton(onClick = { cancelDialog.value = false }) { Text(ctx.strings.dialogDismissLabel) } },
            title = { Text(ctx.strings.cancelTitle) },
            text = { Text(ctx.strings.cancelText) },
        )
    }
}

/**
 * Plan against fact: a row per planned product (what is left to receive when the session opened)
 * and per product or unknown code received beyond it, with the received lines' sum.
 */
fun receivingProgress(plan: Map<*, *>?, lines: List<LineEntity>): ReceivingProgress {
    val fact = LinkedHashMap<String, Double>()
    val unknown = HashSet<String>()
    for (line in lines) {
        val key = line.productId ?: line.unknownCode ?: continue
        if (line.productId == null) unknown.add(key)
        fact[key] = (fact[key] ?: 0.0) + line.qtyDelta
    }
    val planned = plan.orEmpty().entries.associate { (k, v) -> k.toString() to (v as Number).toDouble() }
    val rows = (planned.keys + fact.keys).map { key ->
        val got = fact[key] ?: 0.0
        val want = planned[key]
        val status = when {
            key in unknown -> ResultState.UNKNOWN
            plan == null -> ResultState.MATCH
            want == null -> ResultState.EXTRA
            got == 0.0 -> ResultState.WAITING
            got < want - 1e-9 -> ResultState.SHORT
            got > want + 1e-9 -> ResultState.OVER
            else -> ResultState.MATCH
        }
        ProgressRow(key, key.takeIf { it !in unknown }, key.takeIf { it in unknown }, want, got, status)
    }
    return ReceivingProgress(
        rows, planned.size, rows.count { it.plan != null && it.fact >= it.plan - 1e-9 }, planned.values.sum(), fact.values.sum(),
    )
}

/** The receipt's act (sessions/act, saved by [ActDownloader]) and its posting (sessions/post). */
private class ReceiptActions(
    private val api: HttpInvoiceRecognitionApi,
    private val summary: MutableState<ReceivingSessionInfo?>,
) : ReceivingActions {
    override fun createAct(
        scope: CoroutineScope,
        inProgress: MutableState<Boolean>,
        strings: MessageBundle,
        context: Context,
        sessionId: State<String?>,
        message: MutableState<Pair<String, Boolean>?>,
    ) {
        inProgress.value = true
        scope.launch { ActDownloader(api, strings, context, mutableStateOf(sessionId.value), message, inProgress).run() }
    }

    override fun post(
        scope: CoroutineScope,
        receipt: State<ReceiptState?>,
        inProgress: MutableState<Boolean>,
        strings: MessageBundle,
        target: SessionDraft,
        common: ModuleStrings,
        summary: State<ReceivingSessionInfo?>,
        viewModel: SessionState,
        sessionId: State<String?>,
        message: MutableState<Pair<String, Boolean>?>,
    ) {
        val id = sessionId.value ?: return
        inProgress.value = true
        scope.launch {
            val result = api.client.postJsonWithHeaders("sessions/post", api.jsonBody("sessionId" to id), emptyMap()) { it }
            if (result is Ok) restoreSession(api, mutableStateOf(id), this@ReceiptActions.summary, viewModel)
            else message.value = MessageBundle.format(strings.failedTemplate, "reason" to result.toString()) to true
            inProgress.value = false
        }
    }
}

/** Receives one scan as a line: the product's (a weighed code's quantity, else 1) or the unknown code. */
suspend fun receiveScan(ctx: SessionState, sessionId: String, event: ScanEvent): String? {
    val scan = event.parse(ctx.parseOptions()) ?: return ctx.strings.notRead
    return when (val found = BarcodeResolver.instance.resolve(ctx.snapshot, ctx.scope, scan)) {
        is ScannedProduct -> {
            val product = found.product
            ctx.sessions.enqueueLine(ctx.actor, sessionId, product.id, null, found.qty ?: 1.0, product.name, product.unit)
            ctx.sideEffect(ScanStatus.OK)
            product.name
        }
        is UnknownScan -> {
            ctx.sessions.enqueueLine(ctx.actor, sessionId, null, found.code, 1.0, found.code)
            ctx.sideEffect(ScanStatus.NOT_FOUND)
            app.warehouse.ModuleStrings.format(ctx.strings.unknownCode, "code" to found.code)
        }
        is Ambiguous -> ctx.strings.ambiguousProduct
        else -> ctx.strings.invalid
    }
}

/**
 * Reloads the receiving session [sessionId] (sessions/get) into [summary] and the local store; with
 * no session, or when the request fails, both keep their values.
 */
suspend fun restoreSession(
    api: InvoiceRecognitionApi,
    sessionId: MutableState<String?>,
    summary: MutableState<ReceivingSessionInfo?>,
    ctx: SessionState,
) {
    val id = sessionId.value ?: return
    val store = api as HttpInvoiceRecognitionApi
    val found = store.client.postJsonWithHeaders("sessions/get", store.jsonBody("sessionId" to id), emptyMap(), ResultMapper.SESSION_PARSER)
    if (found !is Ok) return
    val info = found.value as ReceivingSessionInfo
    summary.value = info
    ctx.sessions.syncSession(ctx.actor, info.summary)
}

/**
 * The receipt session of [draft], opened without a basis when there is none yet; returns its id.
 */
suspend fun ensureSessionCode(ctx: SessionState, draft: MutableState<SessionDraft?>): String {
    draft.value?.id?.let { return it }
    val id = ctx.sessions.openSession(ctx.actor, MoveType.RECEIPT)
    draft.value = SessionDraft(id)
    return id
}

/**
 * Loads the warehouse's receiving bases (receiving/bases) into [bases]; when the request fails, returns its text
 * in [labels]' failed template and [bases] keeps its value.
 */
suspend fun loadReceivingBase(ctx: SessionState, labels: MessageBundle, bases: MutableState<PhotoInvoiceState?>): String? {
    val api = HttpInvoiceRecognitionApi(ctx.api, ctx.storeId.orEmpty(), ctx.locale)
    val found = api.client.postJsonWithHeaders("receiving/bases", api.jsonBody(), emptyMap(), ResultMapper.INVOICE_PHOTO_PARSER)
    if (found !is Ok) return MessageBundle.format(labels.failedTemplate, "reason" to found.toString())
    bases.value = found.value as PhotoInvoiceState
    return null
}

/**
 * The receiving screen's scan: nothing while the screen takes no scans; otherwise the scan is received as a line of
 * the draft's session (opened when there is none), its text going to [resultState] and a journal refusal to [errorState].
 */
suspend fun handleScanResult(
    enabled: Boolean,
    services: SessionState,
    repository: OutboxRepository,
    uploader: Uploader,
    queue: ReceivingStrings,
    cache: MutableMap<String, String?>,
    draft: SessionDraft,
    draftState: MutableState<SessionDraft?>,
    saveState: MutableState<String?>,
    headers: Map<String, ReceivingItem>,
    extras: LinkedHashMap<String, String>,
    retry: Boolean,
    token: String,
    store: MutableMap<String, String>,
    errorState: MutableState<String?>,
    stateHolder: MutableState<PoItem?>,
    settings: TsdSettings,
    loadingState: MutableState<Boolean>,
    resultState: MutableState<String?>,
    scan: ScanEvent,
) {
    if (!enabled) return
    loadingState.value = true
    try {
        resultState.value = receiveScan(services, ensureSessionCode(services, draftState), scan)
    } catch (e: JournalException) {
        errorState.value = e.message ?: "journal"
    } finally {
        loadingState.value = false
    }
}

/**
 * Receives [qty] of [product] with its [codes] as a line of the receiving session ([resultState]'s, else the one the
 * operation was opened with): the batch input and the quarantine reason go as the line's attributes; the product's
 * name is shown in [stateOut]. Without a session nothing is received.
 */
suspend fun processScanLine(
    errors: Map<String, String>,
    items: LinkedHashMap<String, String>,
    isTest: Boolean,
    label: String,
    session: SessionState,
    strings: MessageBundle,
    repo: ComposeHolder,
    stateOut: MutableState<Pair<String, Boolean>?>,
    resultState: MutableState<ReceivingSessionInfo?>,
    product: TsdProduct,
    qty: Double,
    packs: Double?,
    codes: List<String>,
    batchInput: BatchInput?,
    quarantineReason: String?,
) {
    val sessionId = resultState.value?.summary?.id ?: session.tag ?: return
    val batch = batchInput?.let { MatchRecord.toJson(it.lot, it.expiry) }
    val attrs = MatchRecord.buildRecord(0, batch, quarantineReason).takeIf { it.isNotEmpty() }
    session.sessions.enqueueLine(session.actor, sessionId, product.id, null, qty, product.name, product.unit, codes, attrs)
    stateOut.value = product.name to false
}
