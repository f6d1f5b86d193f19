/*
 * Builds a Compose screen for one warehouse movement session. It watches the session header and
 * its lines as flows keyed on the current session id, sends each scan through barcode resolution
 * into queued lines, and draws the lines and a camera scanner. The session id starts from the
 * state's tag and is filled by fetchReceiptId on the first accepted scan, which makes the flows
 * subscribe again. processPayment reports each outcome through state.status and a message pair in
 * scanResult. Two helpers at the end pick a Material corner treatment and sum parent elevations
 * for a shape drawable.
 */
package app.core

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewParent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.barcode.CameraScanner as ScanView
import app.barcode.ScanMode as ScanKind
import app.draw.ScanEvent
import app.lambdas.ColorPalette
import com.google.android.material.shape.CornerTreatment as Behavior
import com.google.android.material.shape.CutCornerTreatment as AlternateBehavior
import com.google.android.material.shape.MaterialShapeDrawable as ParentHolder
import com.google.android.material.shape.RoundedCornerTreatment as DefaultBehavior
import app.scan.ScanStatus
import app.obveren.SessionState
import app.scanner.i18n.scannerStrings
import app.sync2.JournalException
import app.tsd.Ambiguous
import app.tsd.BarcodeResolver
import app.tsd.Invalid
import app.tsd.Label
import app.tsd.MoveType
import app.tsd.ScannedProduct
import app.tsd.CellStatus as SessionStatus
import app.tsd.TsdSettings
import app.tsd.UnknownScan
import app.tsd.common.CollectScans as ScanListener
import app.tsd.store.LineEntity
import app.tsd.ui.onCameraScan
import app.warehouse.ModuleStrings
import com.lanmevia.tsd.shell.ui.titleFor
import kotlinx.coroutines.flow.flowOf

// ---- Экран сессии: шапка, строки, обработка сканов и диалог.

@Composable
fun showReceipt(ctx: SessionState) {
    val scope = rememberCoroutineScope()
    // Keyed on ctx.tag, so a different tag starts again from that tag. fetchReceiptId also writes
    // this state, which moves the screen from having no session to a live one.
    val receiptId = remember(ctx.tag) { mutableStateOf(ctx.tag) }
    // Both flows are rebuilt whenever the id changes. With no id yet, they fall back to a null
    // header and an empty line list, so the screen can draw before any scan.
    val session = remember(receiptId.value) {
        receiptId.value?.let { ctx.tsd.querySessionById(ctx.userContext, it) } ?: flowOf(null)
    }.collectAsState(null)
    val lines = remember(receiptId.value) {
        receiptId.value?.let { ctx.tsd.queryLinesBySession(ctx.userContext, it) } ?: flowOf(emptyList())
    }.collectAsState(emptyList())
    val rejection = ctx.rejection.collectAsState()
    val context = ctx.meta.collectAsState().value?.settings

    val manual = remember { mutableStateOf("") }
    val qty = remember { mutableStateOf("1") }
    val scanBlocked = remember { mutableStateOf(false) }
    val scanResult = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val showCamera = remember { mutableStateOf(false) }
    val showScanner = remember { mutableStateOf(false) }

    // Статус сессии из шапки; неизвестный или пустой считается открытым.
    val status = session.value?.status?.let { SessionStatus.fromWire(it) } ?: SessionStatus.OPEN
    val closed = status.closed
    val ui = ctx.ui

    // Every scan event goes to processPayment with the closed flag in its first position, so a
    // closed session blocks all scans there.
    ScanListener(ctx.scanHandler) { event ->
        processPayment(closed, ctx, ui, lines, scanResult, context, qty, receiptId, event)
    }
    SessionScaffold(
        ui.titleFor(ctx.kind),
        { SessionTopActions(ctx, scanBlocked, ui) },
        null,
        {
            SessionBody(
                ui, status, closed, ctx, lines, session, rejection, scanBlocked, context,
                manual, qty, scanResult, scope, receiptId, showCamera, showScanner
            )
        },
    )

    // While showCamera is true, a finish confirmation dialog is shown. Dismissing it only clears
    // the flag.
    if (showCamera.value) {
        val dismiss: () -> Unit = remember { { showCamera.value = false } }
        AlertDialog(
            onDismissRequest = dismiss,
            confirmButton = { FinishConfirmButton(scope, showCamera, ctx, receiptId, ui) },
            dismissButton = { FinishDismissButton(showCamera, ui) },
            text = { FinishDialogText(ui) },
        )
    }
}

// ---- Id сессии: берём текущий или открываем новую.

suspend fun fetchReceiptId(
    state: SessionState, context: TsdSettings?,
    receiptId: MutableState<String?>,
): String {
    // A known id is reused, so only the first accepted scan on the screen opens a session.
    receiptId.value?.let { return it }
    // The blind flag is read only for receipts and defaults to false when the key is absent. Other
    // kinds, and receipts with no settings, pass null.
    val blind = if (state.kind == MoveType.RECEIPT) context?.getBoolean("receipt.blind", false) else null
    val id = state.tsd.openSession(
        who = state.userContext,
        kind = state.kind,
        blind = blind
    )
    // Writing the id back makes showReceipt key its header and line flows to the new session.
    receiptId.value = id
    return id
}

// ---- Количество из поля ввода (если разрешено настройками); поле сбрасывается на «1».

fun parseAmountOrOne(context: TsdSettings?, qty: MutableState<String>): Double {
    // Null settings count as allowing manual quantity. A comma works as the decimal separator, so
    // "2,5" gives 2.5, and text that does not parse gives 1.0.
    val effective = if (context == null || context.isManualQtyAllowed()) {
        qty.value.replace(',', '.').toDoubleOrNull() ?: 1.0
    } else 1.0
    // The field is reset on every call, even when manual entry is not allowed, so a typed quantity
    // applies to one line only.
    qty.value = "1"
    // Zero and negative entries fall back to 1.0; for example, "-3" yields 1.0.
    return if (effective > 0) effective else 1.0
}

// ---- Камера: запрос разрешения и непрерывное сканирование.

@Composable
fun showScanner(state: SessionState, message: String) {
    val androidCtx = LocalContext.current
    // The permission is checked once, at first composition. Later changes arrive only through the
    // launcher callback.
    val granted = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(androidCtx, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
        )
    }
    val denied = remember { mutableStateOf(false) }
    val onResult: (Boolean) -> Unit = remember {
        { ok ->
            granted.value = ok
            denied.value = !ok
        }
    }
    val requester = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(), onResult
    )
    // The request runs once when the composable enters composition, and only if the permission is
    // missing. Until the user answers, neither the scanner nor the message is shown.
    LaunchedEffect(Unit) { if (!granted.value) requester.launch(Manifest.permission.CAMERA) }
    if (granted.value) {
        val scanContext = remember(state.locale) { scannerStrings(state.locale) }
        ScanView(
            scanContext,
            state.onCameraScan,
            Modifier.fillMaxWidth().height(260.dp),
            ScanKind.CONTINUOUS,
        )
    } else if (denied.value) {
        Text(message, modifier = Modifier.padding(16.dp), color = ColorPalette.red)
    }
}

// ---- Строка сессии: название/код, статус синхронизации и количество со знаком.

@Composable
fun showLineItem(context: ModuleStrings, line: LineEntity) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .testTag("tsd-line-" + line.id),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = line.barcode?.let { ModuleStrings.format(context.notFound, "code" to it) } ?: line.name,
                style = MaterialTheme.typography.bodyLarge,
            )
            // Only the pending and rejected states get a second text; any other state shows
            // nothing.
            when (line.state) {
                "pending" -> Text(
                    text = context.syncPending,
                    color = ColorPalette.blue,
                    style = MaterialTheme.typography.bodySmall,
                )

                "rejected" -> Text(
                    text = ModuleStrings.format(
                        context.rejectedLabel,
                        "reason" to (line.reason ?: "?")
                    ),
                    color = ColorPalette.red,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        val q = line.qtyDelta
        // Whole numbers print without decimals. Other numbers are formatted to three places, then
        // trailing zeros and the separator are trimmed, so 2.5 becomes "2.500" and then "2.5". A
        // trailing comma is trimmed as well, because the default locale may use one.
        val qs = if (q % 1.0 == 0.0) q.toLong().toString()
        else "%.3f".format(q).trimEnd('0').trimEnd('.', ',')
        // Only positive amounts get an explicit plus. Negative amounts already carry a minus, so
        // -1.25 shows "-1.25", 3.0 shows "+3" and 0 shows "0".
        val sign = if (q > 0) "+" else ""
        Text(
            text = sign + qs + (line.unit?.let { " $it" } ?: ""),
            fontWeight = FontWeight.Bold
        )
    }
}

// ---- Скан в сессии: разбираем код и добавляем строку; ошибки журнала показываем как блокировку.

suspend fun processPayment(
    online: Boolean,
    state: SessionState,
    context: ModuleStrings,
    lines: State<List<LineEntity>>,
    scanResult: MutableState<Pair<String, Boolean>?>,
    parseOptions: TsdSettings?,
    manual: MutableState<String>,
    receiptId: MutableState<String?>,
    scan: ScanEvent,
) {
    // The caller passes the session's closed flag here, so any scan on a closed session is blocked
    // before parsing.
    if (online) {
        state.status(ScanStatus.BLOCKED)
        return
    }

    // A scan that does not parse is dropped with no status change.
    val parsed = scan.parse(state.parseOptions()) ?: return
    val result = BarcodeResolver.instance.resolve(state.snapshot, state.scope, parsed)

    try {
        when (result) {
            is ScannedProduct -> {
                val code = result.markingCode
                if (code != null) {
                    // Локальный дедуп по code: отклонённые строки не считаем.
                    val shift = lines.value.sumOf { l ->
                        if (l.state == "rejected") 0 else {
                            val codes = l.codesJson?.let { with(JsonCollections) { it.parseStringArray() } } ?: emptyList()
                            if (code !in codes) 0 else if (l.qtyDelta > 0) 1 else -1
                        }
                    }
                    if (shift > 0) {
                        state.status(ScanStatus.DUPLICATE)
                        scanResult.value = null
                        return
                    }
                }
                // An incomplete marking still adds the line. This warning status takes the place
                // of the OK set below.
                if (result.scan.incomplete == true) state.status(ScanStatus.MARKING_INCOMPLETE)
                // A marked item always counts as one unit. Otherwise the scan's own quantity is
                // used, and only without one is the manual field read and reset.
                val qty = if (code != null) 1.0 else result.qty ?: parseAmountOrOne(parseOptions, manual)
                // The session is opened only after the duplicate check passes, so a rejected first
                // scan creates no session.
                val id = fetchReceiptId(state, parseOptions, receiptId)
                state.tsd.enqueueLine(
                    state.userContext, id, result.product.id, null, qty,
                    result.product.name, result.product.unit, listOfNotNull(code)
                )
                if (result.scan.incomplete != true) state.status(ScanStatus.OK)
                scanResult.value = null
            }
            is UnknownScan -> {
                // Unknown codes are still queued, by code, with no product id.
                val id = fetchReceiptId(state, parseOptions, receiptId)
                state.tsd.enqueueLine(
                    state.userContext, id, null, result.code,
                    parseAmountOrOne(parseOptions, manual), result.code
                )
                state.status(ScanStatus.NOT_FOUND)
                scanResult.value = ModuleStrings.format(context.notFound, "code" to result.code) to true
            }
            is Ambiguous -> {
                // Ambiguous, label and invalid results are not queued. The ambiguous message lists
                // every candidate name, joined by commas.
                state.status(ScanStatus.BLOCKED)
                scanResult.value = ModuleStrings.format(
                    context.ambiguous,
                    "name" to result.products.joinToString(", ") { it.name }
                ) to true
            }
            is Label -> {
                state.status(ScanStatus.BLOCKED)
                scanResult.value = context.label to true
            }
            is Invalid -> {
                state.status(ScanStatus.BLOCKED)
                scanResult.value = context.invalid to true
            }
        }
    } catch (e: JournalException) {
        // A journal failure while opening the session or queuing the line leaves the scan
        // unrecorded. The exception message is shown, or "journal" if it has none.
        state.status(ScanStatus.BLOCKED)
        scanResult.value = (e.message ?: "journal") to true
    }
}

/**
 * Kind 1 gives the cut corner treatment; 0 and every other value give the rounded one.
 */
fun createBehavior(kind: Int): Behavior {
    return when (kind) {
        0 -> DefaultBehavior()
        1 -> AlternateBehavior()
        else -> DefaultBehavior()
    }
}

// ---- Суммарная высота (elevation) всех родительских View; при изменении drawable обновляется.

fun updateParentOffset(view: View, holder: ParentHolder) {
    // Without the theme's elevation overlay nothing is computed.
    if (!holder.isElevationOverlayEnabled) return
    var total = 0F
    var cur: ViewParent? = view.parent
    // The walk stops at the first parent that is not a View, so only View ancestors count; parents
    // with elevations 2 and 4 give 6.
    while (cur is View) {
        total += ViewCompat.getElevation(cur)
        cur = cur.parent
    }
    // The drawable is updated only when the total actually changes.
    if (holder.parentAbsoluteElevation != total) {
        holder.parentAbsoluteElevation = total
    }
}
