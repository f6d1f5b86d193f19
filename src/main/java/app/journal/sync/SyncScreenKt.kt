/*
 * Drives a Compose repricing screen for one journal session and the helpers it calls. renderScreen
 * collects the session, its lines, the pricing store and the network state. It keeps only the
 * latest non-rejected audit entry for each product and builds print labels for the mismatched
 * ones, then passes it all to RepricingContent. Scan events go to runFetch, and submitRequest and
 * runSyncJob report back through shared MutableState pairs of message and error flag.
 * parseQueueState maps a JSON object onto LanFeedMeta, and writeEndpointId serializes a single
 * endpoint id field.
 */
package app.journal.sync

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import aws.sdk.kotlin.services.cognitoidentityprovider.model.AnalyticsMetadataType as ClientInfo
import app.sync2.JournalException
import text.locale.findLocale
import app.lan.LanFeedMeta
import app.orders.Applied
import app.orders.Pending
import app.orders.Rejected
import app.repricing.AuditEntry
import app.repricing.LabelSyncJob
import app.repricing.LaterLabel
import app.repricing.PricingStore
import app.repricing.RepricingActions
import app.repricing.RepricingContent
import app.core.ScreenScaffold
import app.repricing.RepricingStore
import app.repricing.TopBarActions
import app.scan.ScanStatus
import app.obveren.SessionState
import app.draw.ScanEvent
import app.pricing.MessageBundle
import app.tsd.Ambiguous as AmbiguousResult
import app.tsd.BarcodeResolver
import app.tsd.CellStatus
import app.tsd.Invalid as InvalidResult
import app.tsd.Label as LabelResult
import app.tsd.ScannedProduct
import app.tsd.TsdProduct
import app.tsd.UnknownScan
import app.orders.SubmitResult
import app.tsd.store.SessionStateEntity as JournalSession
import app.tsd.store.LineEntity
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.Instant
import java.util.LinkedHashMap
import kotlin.math.roundToLong

@Composable
public fun renderScreen(ctx: SessionState, repricingActions: RepricingActions?) {
    // Rebuilt only when the locale changes, so recomposition does not repeat the lookup.
    val b = remember(ctx.locale) { findLocale(ctx.locale) }
    val context = LocalContext.current
    val actions = remember(ctx.locale) { RepricingActions(context, ctx.locale) }
    // Keyed on the actor identity, so switching users gives a different store while recompositions
    // keep the same one.
    val store = remember(ctx.actor.identity) { PricingStore.storeFor(context, ctx.actor.identity) }
    val state by store.state.collectAsState()
    // Runs refresh once for each store instance, not on every recomposition.
    LaunchedEffect(store) { store.refresh() }
    val scope = rememberCoroutineScope()
    // Holds the current session id; an empty id becomes null, which means no session has been
    // opened yet.
    val photoNameIndex = remember(ctx.sessionId) { mutableStateOf(ctx.sessionId.ifEmpty { null }) }
    // Both flows are rebuilt when the id changes; with no id they fall back to flowOf(null) and an
    // empty list, so collectors always have a value.
    val sessionFlow = remember(photoNameIndex.value) {
        val id = photoNameIndex.value
        if (id != null) ctx.sessions.querySessionById(ctx.actor, id) else flowOf(null)
    }
    val session = sessionFlow.collectAsState(initial = null)
    val linesFlow = remember(photoNameIndex.value) {
        val id = photoNameIndex.value
        if (id != null) ctx.sessions.queryLinesBySession(ctx.actor, id) else flowOf(emptyList<LineEntity>())
    }
    val operations = linesFlow.collectAsState(initial = emptyList())
    val syncStatus = ctx.online.collectAsState()
    val snapshot by ctx.meta.collectAsState()
    val offers = snapshot?.warehouse?.currency.orEmpty()
    val flow = snapshot?.settings
    val pendingObsolete = remember { mutableStateOf<TsdProduct?>(null) }
    val obsoleteName = remember { mutableStateOf("") }
    val degraded = remember { mutableStateOf(false) }
    val showDetails = remember { mutableStateOf(false) }
    val budgetError = remember { mutableStateOf<Pair<String, Boolean>?>(null) }

    // An unknown or missing session state counts as open.
    val cellStatus = session.value?.status?.let { CellStatus.fromWire(it) ?: CellStatus.OPEN } ?: CellStatus.OPEN
    val closed = cellStatus.closed
    val rejectedOpIds = operations.value
        .filter { it.state == "rejected" }
        .map { it.lineOpId }
        .toSet()
    val pk = photoNameIndex.value
    // Audit entries for the current session, or none when no session id is set.
    val pending = (if (pk != null) state.audit[pk] else null) ?: emptyList()
    val latestByProduct = LinkedHashMap<String, AuditEntry>()
    // Entries are walked oldest first by atMs. For A@1, B@2, A@3 the map ends as B(2), A(3), and
    // the reversal below gives A, B, so the product touched most recently comes first.
    for (line in pending.sortedWith(compareBy { it.atMs })) {
        if (line.lineOpId !in rejectedOpIds) {
            // Remove first so the latest line for a product moves to the end.
            latestByProduct.remove(line.productId)
            latestByProduct[line.productId] = line
        }
    }
    // asReversed returns a reversed view over the new list, which gives newest-first order without
    // copying again.
    val auditLines = latestByProduct.values.toList().asReversed()
    val changed = auditLines.filter { it.isMismatched() }
    val labels = changed
        .filter { it.systemPrice != null }
        .map {
            // systemPrice becomes hundredths with rounding, for example 12.34 gives 1234; the
            // timestamp is taken anew on each recomposition.
            LaterLabel(
                it.productId,
                it.name,
                it.unit,
                it.barcode,
                (it.systemPrice!! * 100).roundToLong(),
                System.currentTimeMillis()
            )
        }
    val printing = state.later[ctx.actor.sub] ?: emptyList()
    // Lets the long-lived scan collector read the current closed flag without restarting the
    // effect.
    val closedNow = rememberUpdatedState(closed)
    LaunchedEffect(ctx.scans) {
        // runFetch takes the closed flag as its first argument, so scans are blocked while the
        // session is closed.
        ctx.scans.collect { event -> runFetch(closedNow.value, ctx, b, pendingObsolete, obsoleteName, budgetError, event) }
    }
    ScreenScaffold(b.title, { TopBarActions(ctx, degraded, actions) }, null) {
        RepricingContent(
            it,
            b,
            closed,
            ctx,
            b,
            labels,
            printing,
            offers,
            syncStatus,
            session,
            degraded,
            pendingObsolete,
            scope,
            store,
            photoNameIndex,
            obsoleteName,
            budgetError,
            auditLines,
            changed,
            actions,
            flow,
            cellStatus,
            showDetails
        )
    }
}

public fun setBooleanState(state: MutableState<Boolean>, z: Boolean): Unit {
    state.value = z
}

/**
 * If the code text does not parse to a number, an invalid-number error is shown. If it parses but
 * no product is selected, nothing happens. Otherwise a LabelSyncJob runs in the given scope and is
 * handed every state it updates.
 */
public fun submitRequest(
    scope: CoroutineScope,
    store: RepricingStore,
    codeState: MutableState<String>,
    resultState: MutableState<Pair<String, Boolean>?>,
    productState: MutableState<TsdProduct?>,
    pendingState: MutableState<String?>,
    bundle: MessageBundle,
    ctx: SessionState,
): Unit {
    val gtin = parseLongOrNull(codeState.value)

    if (gtin != null) {
        val p = productState.value
        if (p != null) {
            scope.launch {
            LabelSyncJob(gtin, p, ctx, store, pendingState, productState, codeState, resultState).run()
            }
        }
    } else {
        resultState.value = Pair(bundle.invalidNumber, true)
    }
}

/**
 * Opens a session only on the first call and stores its id in token, so later calls reuse it.
 */
public suspend fun loadIfMissing(token: MutableState<String?>, ctx: SessionState): String? {
        val current = token.value
        if (current == null) {
            val opened = ctx.sessions.openSession(ctx.actor, ctx.kind)
            token.value = opened
            return opened
        }
        return current
}

/**
 * readOnly is set for the whole run and cleared in finally, so it is reset on early returns and on
 * JournalException too.
 */
public suspend fun runSyncJob(
    closedFlag: CellStatus,
    ctx: SessionState,
    bundle: MessageBundle,
    lines: ArrayList<AuditEntry>,
    pending: MutableState<String?>,
    readOnly: MutableState<Boolean>,
    session: State<JournalSession?>,
    ready: State<Boolean>,
    resultState: MutableState<Pair<String, Boolean>?>,
): Unit {
    val code = pending.value
    if (code == null) return
    setBooleanState(readOnly, true)
    try {
        // The session is submitted only while it is OPEN; for other states the method goes
        // straight to reporting.
        if (closedFlag == CellStatus.OPEN) {
            ctx.sessions.submitSession(ctx.actor, code)
        }

        val current = session.value
        // Without a loaded session the method returns without setting any message.
        if (current ==
            null) return
        // When not ready, the user is told the change was saved locally and no further result is
        // built.
        if (!ready.value) {
            resultState.value = Pair(bundle.savedLocally, false)
            return
        }
        // The submit waits in the device's outbox for delivery; a rejection shows later as the
        // session's reason.
        val out: SubmitResult = Pending(current.status)
        // Because out is built as Pending just above, this when takes the savedLocally branch,
        // reported as a non-error.
        resultState.value = when (out) {
            is Applied -> Pair(
                MessageBundle.format(
                    bundle.appliedSummary,
                    "n" to lines.size
                ),
                false
            )
            is Rejected -> Pair(
                MessageBundle.format(
                    bundle.applyFailed,
                    "reason" to (out.code ?: "?")
                ),
                true
            )
            is Pending -> Pair(
                bundle.savedLocally,
            false
)
            else -> Pair(
                MessageBundle.format(
                    bundle.applyFailed,
                    "reason" to out.toString()
                ),
            true
)
        }
    }
    catch (e: JournalException) {
        // The exception message is shown as an error, with "journal" used when it has none.
        resultState.value = Pair(e.message ?: "journal", true)
    }
    finally {
        setBooleanState(readOnly, false)
    }
}
/**
 * The first argument acts as a block flag: when true the scan gets a BLOCKED signal and is
 * otherwise ignored. A scan that parses to null is dropped silently.
 */
public suspend fun runFetch(
    online: Boolean,
    ctx: SessionState,
    bundle: MessageBundle,
    products: MutableState<TsdProduct?>,
    names: MutableState<String>,
    codes: MutableState<Pair<String, Boolean>?>,
    scan: ScanEvent,
): Unit {
        if (online) {
            ctx.sideEffect.invoke(ScanStatus.BLOCKED)
            return
        }
        when (val result = BarcodeResolver.instance.resolve(ctx.snapshot, ctx.scope, scan.parse(ctx.parseOptions.invoke()) ?: return)) {
            is ScannedProduct -> {
                // A resolved product is selected, and the name input and any earlier message are
                // cleared.
                products.value = result.product
            names.value = ""
            codes.value = null
            ctx.sideEffect.invoke(ScanStatus.OK)
        }
        is AmbiguousResult -> {
            ctx.sideEffect.invoke(ScanStatus.BLOCKED)
            // Ambiguous codes list every candidate name joined by ", " in the error text.
            codes.value = Pair(
                MessageBundle.format(
                    bundle.ambiguousCode,
                    "names" to result.products.joinToString(", ") { it.name }
                ),
                true
            )
        }
        is UnknownScan -> {
            ctx.sideEffect.invoke(ScanStatus.NOT_FOUND)
            codes.value = Pair(
                MessageBundle.format(
                    bundle.unknownCode,
                    "code" to result.code
                ),
                true
            )
        }
        is InvalidResult, is LabelResult -> {
            ctx.sideEffect.invoke(ScanStatus.BLOCKED)
            codes.value = Pair(bundle.unsupportedCode, true)
        }
        else -> {}
    }
}


/**
 * Null input gives null. String fields that are absent default to empty text, except source, which
 * defaults to "bridge". The counters default to 0 and the flags to false.
 */
public fun parseQueueState(raw: JsonObject?): LanFeedMeta? {
    if (raw == null) return null
    val asOf = raw.getString("asOf") ?: ""
    // If asOf does not parse as an ISO instant, the raw text is kept and asOfMsEpoch is null.
    val asOfMs =
        runCatching { Instant.parse(asOf).toEpochMilli() }.getOrNull()
    return LanFeedMeta(
        source = raw.getString("source") ?: "bridge",
        bridgeId = raw.getString("bridgeId") ?: "",
        bridgeName = raw.getString("name") ?: "",
        asOf = asOf,
        asOfMsEpoch = asOfMs,
        etag = raw.getString("etag") ?: "",
        viewVersion = raw.getString("viewVersion") ?: "",
        includedOperationIds =
            ((raw["includedOperationIds"] as? JsonArray) ?: emptyList<JsonElement>()).mapNotNull { (it as?
                JsonPrimitive)?.takeIf { prim -> prim.isString }?.content }
                .toSet(),
        pendingCount = getInt("pendingCount", raw) ?: 0,
        stale = getBoolean("stale", raw) ?: false,
        cloudReachable = getBoolean("cloudReachable", raw) ?: false,
    )
}

/**
 * Builds a one-field struct descriptor named AnalyticsEndpointId. The field is written only when
 * the id is non-null, so a null id still produces an opened and closed, empty struct.
 */
public fun writeEndpointId(serializer: Serializer, input: ClientInfo): Unit {
    val endpointIdDescriptor = SdkFieldDescriptor(SerialKind.String, 0, setOf(JsonSerialName("AnalyticsEndpointId")))
    val objectDescriptor = SdkObjectDescriptor.build { field(endpointIdDescriptor) }
    val struct = serializer.beginStruct(objectDescriptor)
    input.analyticsEndpointId?.let { r ->
        struct.field(endpointIdDescriptor, r)
    }
    struct.endStruct()
}
