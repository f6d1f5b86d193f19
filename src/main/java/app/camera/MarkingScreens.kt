/*
 * Runs the marking screens of a warehouse terminal app: it collects scans, turns them into saved
 * session lines, and reconciles what was scanned against a chosen update. MarkingScreen sends each
 * scan to processScan. An SSCC either sets the current box (aggregation) or unpacks a case
 * (disaggregation); any other code is resolved, checked for duplicates with tallyAcceptedKeys, and
 * saved through saveRecord. resolveSscc opens the session lazily on the first saved line. The
 * caller's caseId, sscc and message states are passed down and changed in place, and the
 * processor's cache maps sessions and line uuids to case SSCCs. MarkingUpdate compares accepted
 * codes with the update's expected ids, ProcessScreen shows what a scanned case holds, and the
 * remaining helpers build attribution-aware contexts.
 */
package app.camera

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.marking2.MarkingStrings
import app.compat.ContextAttribution
import app.barcode.CameraScanner
import app.barcode.ScanMode
import barcode.gs1.ElementType as CodeType
import barcode.gs1.InputSource as ScanSource
import app.sync2.JournalException
import app.sync2.UuidGenerator
import app.scan.ScanStatus as Feedback
import app.tsd.Ambiguous
import app.tsd.BarcodeResolver
import app.tsd.Invalid
import app.tsd.ScanLine as LineDraft
import app.tsd.MoveType as OperationType
import app.tsd.TsdProduct as Product
import app.tsd.CellStatus as SessionStatus
import app.tsd.Ok
import app.tsd.ScannedProduct
import app.tsd.UnknownScan
import app.draw.ScanEvent
import app.tsd.store.LineEntity
import app.warehouse.ModuleStrings as UiStrings
import app.tsd.theme.TsdPalette.Error as ErrorRed
import app.tsd.common.CollectScans
import app.tsd.ui.onCameraScan
import app.scanner.i18n.scannerStrings as cameraStrings
import app.marking.ActionHandler
import app.marking.FlagSupplier
import app.marking.ListMarkingUpdates
import app.marking.MarkingSync as MarkingProcessor
import app.marking.ProcessorCache
import app.marking.UpdateItem
import com.lanmevia.tsd.shell.ui.titleFor
import app.core.JsonCollections
import app.tsd.ui.MarkingScaffold
import app.obveren.SessionState
import java.time.Instant
import java.util.LinkedHashSet
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object MarkingScreens {

    // -------- Entry point --------

    @Composable
    fun MarkingScreen(ctx: SessionState) {
        // The processor is remembered per SessionState instance, so passing a different ctx object
        // runs getOrCreate again.
        val appCtx = LocalContext.current.applicationContext
        val processor = remember(ctx) { ProcessorCache.getOrCreate(ctx, appCtx) }
        val strings = processor.strings
        val scope = rememberCoroutineScope()

        // This is local state because resolveSscc fills it in when the first line creates a
        // session. It resets whenever ctx.sessionId changes; an empty one means a new session.
        val caseId = remember(ctx.sessionId) { mutableStateOf(ctx.sessionId.ifEmpty { null }) }
        // The query is rebuilt only when caseId changes. Once resolveSscc sets the id, this
        // switches from flowOf(null) to the real session query without leaving the screen.
        val session =
            remember(caseId.value) {
                val id = caseId.value
                if (id != null) ctx.sessions.querySessionById(ctx.actor, id) else flowOf(null)
            }.collectAsState(null)
        // This stays an empty list until a session exists, which keeps the submit button disabled.
        val lines =
            remember(caseId.value) {
                val id = caseId.value
                if (id != null) ctx.sessions.queryLinesBySession(ctx.actor, id) else flowOf(emptyList())
            }.collectAsState(emptyList())
        // The online flag gates two things: whether the input field is enabled, and whether
        // processScan accepts a scan at all (it answers needNetwork when offline).
        val scanAllowed = ctx.online.collectAsState()
        // This is recreated from cache[id] whenever caseId changes, so an SSCC scanned in this
        // composition survives only if the cache holds it under the new id by then.
        val sscc =
            remember(caseId.value) {
                val id = caseId.value
                // For an existing session, the case bound earlier is restored from the marking cache.
                mutableStateOf(if (id != null) processor.cache.cache[id] else null)
            }
        // The pair holds the banner text and an error flag; true makes MessageBanner draw it in
        // ErrorRed.
        val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
        val showHelp = remember { mutableStateOf(false) }
        // Set while submitSession runs, so the submit button cannot start a second submission.
        val submitting = remember { mutableStateOf(false) }
        val confirmClose = remember { mutableStateOf(false) }

        // Unknown or missing status values count as an open session.
        val statusValue = session.value?.status
        // A null status gives OPEN. A wire value that fromWire cannot map also gives OPEN.
        val status = if (statusValue != null) SessionStatus.fromWire(statusValue) ?: SessionStatus.OPEN else SessionStatus.OPEN
        // A closed session makes processScan reject every scan and disables both the input field
        // and the submit button.
        val closed = status.closed

        // This runs again on every caseId change and is skipped while no session exists.
        // MarkingUpdate makes its own selectDraft call with the same id.
        LaunchedEffect(caseId.value) {
            caseId.value?.let { processor.selectDraft(it) }
        }
        // Every scan reads the current closed, scanAllowed, lines and caseId/sscc states, and
        // writes its outcome into message.
        CollectScans(ctx.scans) { scan ->
            processScan(closed, ctx, strings, processor, ctx.strings, scanAllowed, message, sscc, caseId, lines, scan)
        }

        MarkingScaffold(
            ctx.strings.titleFor(ctx.kind),
            {
                // Re-label asks the shell for the relabel screen.
                TextButton(onClick = { FlagSupplier(ctx, 1)() }, Modifier.testTag("tsd-marking-relabel")) {
                    Text(strings.relabel)
                }
                TextButton(onClick = { showHelp.value = !showHelp.value }) {
                    Text(ctx.strings.hintText)
                }
            },
            null,
        ) { padding ->
            Column(Modifier.padding(padding)) {
                // The help text depends on the operation kind, with introHint covering every kind
                // other than aggregation and disaggregation.
                if (showHelp.value) {
                    Text(
                        when (ctx.kind) {
                            OperationType.MARKING_AGGREGATE -> strings.scanBoxFirst
                            OperationType.MARKING_DISAGGREGATE -> strings.disHint
                            else -> strings.introHint
                        },
                        modifier = Modifier.padding(16.dp),
                    )
                }
                // Typing is allowed only when the session is not closed and the device is online.
                ScanInputField(ctx, !closed && scanAllowed.value)
                CameraSection(ctx)
                MessageBanner(message.value)
                // MarkingUpdate gets the live caseId, so its line query and draft selection follow
                // a session created mid-screen.
                MarkingUpdate(ctx, caseId.value)
                // Submitting needs at least one line, an open session, and no submission already
                // running.
                Button(
                    onClick = { confirmClose.value = true },
                    enabled = !closed && !submitting.value && lines.value.isNotEmpty(),
                    modifier = Modifier.padding(16.dp),
                ) {
                    Text(ctx.strings.submitLabel)
                }
            }
        }

        if (confirmClose.value) {
            AlertDialog(
                onDismissRequest = { confirmClose.value = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            confirmClose.value = false
                            submitting.value = true
                            scope.launch {
                                try {
                                    // With no session id, nothing is submitted. A closed status
                                    // reaches this screen only through the session flow, which
                                    // then disables scanning.
                                    caseId.value?.let { ctx.sessions.submitSession(ctx.actor, it) }
                                } catch (e: JournalException) {
                                    // Only JournalException is turned into an error banner, with
                                    // "journal" as the text when the exception has no message;
                                    // other exceptions leave the coroutine.
                                    message.value = (e.message ?: "journal") to true
                                } finally {
                                    // submitting is cleared on success and on failure, so the
                                    // button becomes usable again either way.
                                    submitting.value = false
                                }
                            }
                        },
                    ) {
                        Text(ctx.strings.dialogConfirmLabel)
                    }
                },
                dismissButton = {
                    TextButton(onClick = { confirmClose.value = false }) {
                        Text(ctx.strings.dialogDismissLabel)
                    }
                },
                text = { Text(ctx.strings.closeQuestion) },
            )
        }
    }

    // Returns the current session id, creating the session on first use.
    suspend fun resolveSscc(
        ctx: SessionState,
        processor: MarkingProcessor,
        caseId: MutableState<String?>,
        pendingSscc: MutableState<String?>,
    ): String {
        // caseId is set before selectDraft and the SSCC binding, so later scans reuse this
        // session instead of creating another. If openSession throws, caseId stays null and the
        // next scan tries again.
        val existing = caseId.value
        // Once a session exists, every later line reuses it.
        if (existing != null) return existing
        val sessionId = ctx.sessions.openSession(ctx.actor, ctx.kind)
        caseId.value = sessionId
        processor.selectDraft(sessionId)
        // An SSCC scanned in aggregation before any session existed was held only in pendingSscc
        // (processScan skips the cache while caseId is null). It is copied into the cache under
        // the new id here.
        pendingSscc.value?.let { processor.cache.cache[sessionId] = it }
        return sessionId
    }

    // -------- Process screen --------

    @Composable
    fun ProcessScreen(ctx: SessionState) {
        val appCtx = LocalContext.current.applicationContext
        val processor = remember(ctx) { ProcessorCache.getOrCreate(ctx, appCtx) }
        val strings = processor.strings
        val scope = rememberCoroutineScope()
        // These states are not keyed and last until the next scan overwrites them or Back clears
        // them.
        val caseSscc = remember { mutableStateOf<String?>(null) }
        val items = remember { mutableStateOf<List<String>>(emptyList()) }
        val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
        val showHelp = remember { mutableStateOf(false) }

        CollectScans(ctx.scans) { scan ->
            val case = scan.parse(ctx.scanSettings())?.let { processor.validateItem(it) } ?: return@CollectScans
            // The SSCC is shown only when the case has codes. When there are none, the message is
            // flagged as an error on the next line. For example, a case with 3 codes and message
            // "x" shows "x" as a normal message.
            caseSscc.value = case.sscc.takeIf { case.codes.isNotEmpty() }
            items.value = case.codes
            message.value = case.message?.let { it to case.codes.isEmpty() }
            // The sound or vibration feedback follows the status returned by validateItem.
            ctx.feedback(case.status)
        }

        MarkingScaffold(
            ctx.strings.disaggregation,
            {
                TextButton(onClick = { showHelp.value = !showHelp.value }) {
                    Text(ctx.strings.hintText)
                }
            },
            null,
        ) { padding ->
            Column(Modifier.padding(padding)) {
                if (showHelp.value) {
                    Text(strings.disHint, modifier = Modifier.padding(16.dp))
                }
                MessageBanner(message.value)
                caseSscc.value?.let { Text(it, modifier = Modifier.padding(horizontal = 16.dp)) }
                for (item in items.value) {
                    Text(item, modifier = Modifier.padding(horizontal = 16.dp))
                }
                CameraSection(ctx)
                // Back only clears the displayed case, message and list; it does not leave the
                // screen.
                TextButton(
                    onClick = {
                        scope.launch {
                            caseSscc.value = null
                            items.value = emptyList()
                            message.value = null
                        }
                    },
                ) {
                    Text(ctx.strings.back)
                }
            }
        }
    }

    // -------- Update list --------

    @Composable
    fun MarkingUpdate(ctx: SessionState, sessionId: String?) {
        val appCtx = LocalContext.current.applicationContext
        val processor = remember(ctx) { ProcessorCache.getOrCreate(ctx, appCtx) }
        val strings = processor.strings
        val scope = rememberCoroutineScope()

        // sessionId may be null here; the call is made regardless.
        LaunchedEffect(sessionId) {
            processor.selectDraft(sessionId)
        }
        // A non-null value is the update currently chosen; null means no update is picked, and no
        // reconciliation is shown.
        val update = processor.lastResult.collectAsState()
        val lines =
            remember(sessionId) {
                // This is a line query separate from MarkingScreen's, keyed on the session id
                // passed in.
                if (sessionId != null) ctx.sessions.queryLinesBySession(ctx.actor, sessionId) else flowOf(emptyList())
            }.collectAsState(emptyList())
        val showPicker = remember { mutableStateOf(false) }
        val pickerOptions = remember { mutableStateOf<List<UpdateItem>?>(null) }
        val pickerError = remember { mutableStateOf<String?>(null) }
        // The detail holds a dialog title and the codes to list. Non-null opens the detail dialog.
        val detail = remember { mutableStateOf<Pair<String, List<String>>?>(null) }

        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .testTag("tsd-marking-upd"),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val state = update.value
                val title =
                    if (state != null) {
                        // The title names the chosen update when there is one, else a generic
                        // heading.
                        MarkingStrings.format(strings.updChosen, "title" to state.title)
                    } else {
                        strings.updTitle
                    }
                Text(
                    title,
                    modifier = Modifier.weight(1f).testTag("tsd-marking-upd-title"),
                    style = MaterialTheme.typography.titleSmall,
                )
                // The dialog opens at once while the list loads. pickerOptions is not cleared, so
                // a list from an earlier opening stays visible until the new one arrives.
                TextButton(
                    onClick = {
                        showPicker.value = true
                        pickerError.value = null
                        scope.launch {
                            try {
                                @Suppress("UNCHECKED_CAST")
                                pickerOptions.value = (ListMarkingUpdates(processor).run() as? Ok)?.value as List<UpdateItem>?
                                    ?: throw JournalException(strings.updOffline)
                            } catch (e: JournalException) {
                                // Only a failed list load is shown inside the dialog.
                                pickerError.value = e.message
                            }
                        }
                    },
                    modifier = Modifier.testTag("tsd-marking-upd-pick"),
                ) {
                    Text(strings.updPick)
                }
            }

            // Compares the accepted codes with the codes the update expects.
            val state = update.value
            // Worked case: expected [A,B,C,D], accepted scans {A,X}, stock codes with status
            // in_stock {C}. That gives missing [B,D], matched 1, extra [X], inStock 1, and a
            // displayed expected count of 4−1=3. Scanned and stock codes are normalized, but
            // expected ids are compared as stored.
            val summary =
                if (state != null) {
                    val scanned = tallyAcceptedKeys(lines.value)
                    val scannedKeys = LinkedHashSet<String>()
                    for (code in scanned) {
                        scannedKeys.add(normalizeCode(code))
                    }
                    val expected = state.ids
                    // Codes whose status is in_stock or mismatch are not reported missing, and
                    // they lower the expected count shown.
                    val inStock = state.codes.filter { it.status == "in_stock" || it.status == "mismatch" }
                    val inStockKeys = HashSet<String>()
                    for (item in inStock) {
                        inStockKeys.add(normalizeCode(item.cis))
                    }
                    // A code is missing only if it was neither scanned nor listed with one of
                    // those stock statuses.
                    val missing = expected.filter { !scannedKeys.contains(it) && !inStockKeys.contains(it) }
                    val total = expected.size
                    val matched = scannedKeys.count { expected.contains(it) }
                    val extra = scannedKeys.filter { !expected.contains(it) }
                    // inStock is the number of distinct normalized stock keys, whether or not each
                    // one appears in expected.
                    ReconcileSummary(total, matched, extra, missing, inStockKeys.size)
                } else {
                    null
                }

            if (summary != null) {
                Text(
                    MarkingStrings.format(
                        strings.reconcileLine,
                        "matched" to summary.matched,
                        "expected" to summary.total - summary.inStock,
                        "missing" to summary.missing.size,
                        "extra" to summary.extra.size,
                    ),
                    modifier = Modifier.testTag("tsd-marking-reconcile"),
                    style = MaterialTheme.typography.bodySmall,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each button appears only when its list is non-empty. Clicking it stores the
                    // title and list in detail, which opens the detail dialog.
                    if (summary.missing.isNotEmpty()) {
                        TextButton(
                            onClick = { detail.value = MarkingStrings.format(strings.missingTitle, "n" to summary.missing.size) to summary.missing },
                            modifier = Modifier.testTag("tsd-marking-missing"),
                        ) {
                            Text(MarkingStrings.format(strings.missingTitle, "n" to summary.missing.size))
                        }
                    }
                    if (summary.extra.isNotEmpty()) {
                        TextButton(
                            onClick = { detail.value = MarkingStrings.format(strings.extraTitle, "n" to summary.extra.size) to summary.extra },
                            modifier = Modifier.testTag("tsd-marking-extra"),
                        ) {
                            Text(MarkingStrings.format(strings.extraTitle, "n" to summary.extra.size))
                        }
                    }
                }
            }
        }

        if (showPicker.value) {
            AlertDialog(
                onDismissRequest = { showPicker.value = false },
                confirmButton = {
                    TextButton(onClick = { showPicker.value = false }) {
                        Text(ctx.strings.back)
                    }
                },
                modifier = Modifier.testTag("tsd-marking-upd-dialog"),
                title = { Text(strings.updPick) },
                text = {
                    Column {
                        // A load failure is shown above the options, inside the dialog.
                        pickerError.value?.let { Text(it, color = ErrorRed) }
                        // While the list is loading, or after a failed load, the dialog shows no
                        // entries.
                        for (option in pickerOptions.value ?: emptyList()) {
                            TextButton(
                                onClick = {
                                    scope.launch {
                                        // The dialog closes only after loadUpd returns.
                                        processor.loadUpd(option.updId)
                                        showPicker.value = false
                                    }
                                },
                            ) {
                                Text(option.title)
                            }
                        }
                    }
                },
            )
        }

        // The detail dialog lists the codes one per line; dismissing it clears detail.
        val shown = detail.value
        if (shown != null) {
            val title = shown.first
            val codes = shown.second
            AlertDialog(
                onDismissRequest = { detail.value = null },
                confirmButton = {
                    TextButton(onClick = { detail.value = null }) {
                        Text(ctx.strings.back)
                    }
                },
                title = { Text(title) },
                text = {
                    Column {
                        for (code in codes) {
                            Text(code)
                        }
                    }
                },
            )
        }
    }

    // -------- Camera --------

    @Composable
    fun CameraSection(ctx: SessionState) {
        val context = LocalContext.current
        // The permission is checked once when first composed and is updated afterwards only by the
        // launcher's result.
        val hasCamera =
            remember {
                mutableStateOf(
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED,
                )
            }
        val permissionDenied = remember { mutableStateOf(false) }
        val launcher =
            rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                hasCamera.value = granted
                permissionDenied.value = !granted
            }
        // This fires once per composition of the section and asks for the camera only when it is
        // not yet granted.
        LaunchedEffect(Unit) {
            if (!hasCamera.value) {
                launcher.launch(Manifest.permission.CAMERA)
            }
        }

        // Before the user answers the prompt, neither the preview nor the denial text is shown.
        if (hasCamera.value) {
            // The camera texts are picked again only when the locale changes.
            val config = remember(ctx.locale) { cameraStrings(ctx.locale) }
            // The preview scans continuously at a fixed height of 240dp and hands each result to
            // ctx.onCameraScan.
            CameraScanner(
                config,
                ctx.onCameraScan,
                Modifier.fillMaxWidth().height(240.dp),
                ScanMode.CONTINUOUS,
            )
        } else if (permissionDenied.value) {
            Text(
                ctx.strings.cameraDenied,
                modifier = Modifier.padding(16.dp),
                color = ErrorRed,
            )
        }
    }

    // Handles one scan: SSCC codes set or unpack a case, other codes are validated and saved.
    suspend fun processScan(
        closed: Boolean,
        ctx: SessionState,
        strings: MarkingStrings,
        processor: MarkingProcessor,
        uiStrings: UiStrings,
        scanAllowed: State<Boolean>,
        message: MutableState<Pair<String, Boolean>?>,
        sscc: MutableState<String?>,
        caseId: MutableState<String?>,
        lines: State<List<LineEntity>>,
        scan: ScanEvent,
    ) {
        // A closed session blocks the scan without a message.
        if (closed) {
            ctx.feedback(Feedback.BLOCKED)
            return
        }
        // Offline scans are blocked, and the banner asks for a network connection.
        if (!scanAllowed.value) {
            ctx.feedback(Feedback.BLOCKED)
            message.value = strings.needNetwork to true
            return
        }
        // An unparseable scan returns silently, with no feedback.
        val parsed = scan.parse(ctx.scanSettings()) ?: return
        try {
            if (parsed.kind == CodeType.SSCC) {
                // The parsed SSCC value is preferred, with the raw code as the fallback.
                val caseSscc = parsed.sscc ?: parsed.code
                when (ctx.kind) {
                    // In aggregation, an SSCC only selects the current box; nothing is saved. If
                    // no session exists yet, it lives only in sscc until resolveSscc copies it
                    // into the cache.
                    OperationType.MARKING_AGGREGATE -> {
                        sscc.value = caseSscc
                        val sessionId = caseId.value
                        if (sessionId != null) {
                            processor.cache.cache[sessionId] = caseSscc
                        }
                        ctx.feedback(Feedback.OK)
                        message.value =
                            MarkingStrings.format(strings.currentBox, "sscc" to caseSscc, "n" to 0) to false
                    }
                    OperationType.MARKING_DISAGGREGATE -> {
                        val case = processor.validateItem(parsed)
                        if (case.codes.isNotEmpty()) {
                            val codes = case.codes
                            // The case counts as a duplicate only when every one of its codes is
                            // already accepted. For example, codes [a,b] with {a} accepted goes on
                            // and saves both codes.
                            if (codes.all { tallyAcceptedKeys(lines.value).contains(it) }) {
                                ctx.feedback(Feedback.DUPLICATE)
                                return
                            }
                            // validateItem has found the one product all accepted codes belong to.
                            val product = ctx.snapshot.getProductById(ctx.scope, case.productId)
                            // No product for the case's product id is reported as a mixed box.
                            if (product == null) {
                                ctx.feedback(Feedback.BLOCKED)
                                message.value =
                                    MarkingStrings.format(strings.boxMixed, "sscc" to case.sscc) to true
                                return
                            }
                            // The session is created only after the case passes validation, so a
                            // rejected case never opens one.
                            val sessionId = resolveSscc(ctx, processor, caseId, sscc)
                            val lineOpId =
                                saveRecord(ctx, sessionId, product, codes.size.toDouble(), codes, case.sscc)
                            // The new line's uuid is mapped to the case SSCC, then listeners are
                            // told the cache changed.
                            processor.cache.pending[lineOpId] = case.sscc
                            processor.cache.notifyChanged()
                            ctx.feedback(case.status)
                            message.value =
                                (case.message ?: MarkingStrings.format(
                                    strings.currentBox,
                                    "sscc" to case.sscc,
                                    "n" to codes.size,
                                )) to false
                        } else {
                            ctx.feedback(Feedback.BLOCKED)
                            val text = case.message ?: MarkingStrings.format(strings.boxUnknown, "sscc" to caseSscc)
                            message.value = text to true
                        }
                    }
                    else -> {
                        ctx.feedback(Feedback.BLOCKED)
                        message.value = uiStrings.invalid to true
                    }
                }
                return
            }

            // Every code that is not an SSCC is resolved against the catalogue snapshot for the
            // current scope.
            val result = BarcodeResolver.instance.resolve(ctx.snapshot, ctx.scope, parsed)
            if (result !is ScannedProduct) {
                // Only these three results produce feedback and a message. A label scan returns
                // here without either.
                if (result is UnknownScan ||
                    result is Invalid ||
                    result is Ambiguous
                ) {
                    ctx.feedback(Feedback.BLOCKED)
                    val text =
                        if (result is UnknownScan) {
                            UiStrings.format(uiStrings.unknownCode, "code" to result.code)
                        } else {
                            uiStrings.invalid
                        }
                    message.value = text to true
                }
                return
            }
            val code = result.markingCode
            // A product code without a marking code is treated as a rejection.
            if (code == null) {
                ctx.feedback(Feedback.BLOCKED)
                message.value = uiStrings.invalid to true
                return
            }
            // Disaggregation accepts only case SSCCs, so a single product code gets the hint text
            // as an error.
            if (ctx.kind == OperationType.MARKING_DISAGGREGATE) {
                ctx.feedback(Feedback.BLOCKED)
                message.value = strings.disHint to true
                return
            }
            // The code as scanned is checked for duplicates before buildResult runs.
            if (tallyAcceptedKeys(lines.value).contains(code)) {
                ctx.feedback(Feedback.DUPLICATE)
                message.value = null
                return
            }
            val currentSscc = sscc.value
            // Aggregation needs a box scanned first. Other kinds save with a null SSCC.
            if (ctx.kind == OperationType.MARKING_AGGREGATE && currentSscc == null) {
                ctx.feedback(Feedback.BLOCKED)
                message.value = strings.scanBoxFirst to true
                return
            }
            // A null verdict means the code is fine and kept as scanned.
            val verdict = processor.buildResult(parsed, code)
            // checked is the code that gets saved: buildResult's replacement if it gave one, else
            // the scanned code.
            val checked = verdict?.code ?: code
            // A blocking verdict stops the scan before any session is created.
            if (verdict != null && verdict.block) {
                ctx.feedback(verdict.event)
                message.value = verdict.message to true
                return
            }
            // buildResult may return a different code than the one scanned. That code is checked for
            // duplicates again because it is the one that gets saved.
            if (checked != code && tallyAcceptedKeys(lines.value).contains(checked)) {
                ctx.feedback(Feedback.DUPLICATE)
                message.value = null
                return
            }
            val sessionId = resolveSscc(ctx, processor, caseId, sscc)
            // Single product codes are saved with quantity 1.0.
            val lineOpId = saveRecord(ctx, sessionId, result.product, 1.0, listOf(checked), currentSscc)
            if (currentSscc != null) {
                // The line's uuid maps to its case in the marking cache and is persisted immediately
                // after each line.
                processor.cache.pending[lineOpId] = currentSscc
                processor.cache.notifyChanged()
            }
            // The banner is cleared on a plain OK. A non-OK, non-blocking verdict shows its
            // message as a normal message.
            ctx.feedback(verdict?.event ?: Feedback.OK)
            message.value = if (verdict == null || verdict.event == Feedback.OK) null else (verdict.message to false)
        } catch (e: JournalException) {
            ctx.feedback(Feedback.BLOCKED)
            message.value = (e.message ?: "journal") to true
        }
    }

    @Composable
    fun MessageBanner(message: Pair<String, Boolean>?) {
        // A null message renders nothing.
        if (message == null) return
        Text(
            message.first,
            color = if (message.second) ErrorRed else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
            modifier =
                Modifier
                    .padding(horizontal = 16.dp, vertical = 2.dp)
                    .testTag("tsd-marking-message"),
        )
    }

    // -------- Manual input --------

    @Composable
    fun ScanInputField(ctx: SessionState, enabled: Boolean) {
        val uiStrings = ctx.strings
        // The typed text is local to the field and cleared by submitInput.
        val input = remember { mutableStateOf("") }
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OutlinedTextField(
                value = input.value,
                onValueChange = { input.value = it },
                modifier =
                    Modifier
                        .weight(1f)
                        .testTag("tsd-scan-input")
                        .onFocusChanged { ctx.onInputFocus(it.isFocused) },
                enabled = enabled,
                label = { Text(uiStrings.codeLabel) },
                placeholder = { Text(uiStrings.hintText) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = ActionHandler(0, input, ctx)),
                singleLine = true,
            )
            Spacer(Modifier.width(8.dp))
            // The button and the keyboard Done action both take the typed text; the button goes
            // through submitInput.
            Button(
                onClick = { submitInput(ctx, input) },
                modifier = Modifier.testTag("tsd-scan-add"),
                enabled = enabled,
            ) {
                Text(uiStrings.addLabel)
            }
        }
    }

    fun submitInput(ctx: SessionState, input: MutableState<String>) {
        // Surrounding whitespace is trimmed before the check, so whitespace-only input sends
        // nothing.
        val code = input.value.trim()
        // The field is cleared even when nothing is sent.
        input.value = ""
        if (code.isNotEmpty()) {
            // Typed codes go through ctx.onScan as a MANUAL ScanEvent, the same entry point that
            // carries scanned events.
            ctx.onScan(
                ScanEvent(
                    raw = code,
                    symbology = null,
                    source = ScanSource.MANUAL,
                    at = System.currentTimeMillis(),
                ),
            )
        }
    }

    // -------- Save --------

    suspend fun saveRecord(
        ctx: SessionState,
        sessionId: String,
        product: Product?,
        quantity: Double,
        codes: List<String>,
        sscc: String?,
    ): String {
        // One timestamp feeds both the uuid and occurredAt, so the two match.
        val now = System.currentTimeMillis()
        val clientEventUuid = UuidGenerator.generate(now)
        var extra: JsonObject? = null
        val productId = product?.id
        val productName = product?.name
        // The timestamp is written as an ISO-8601 UTC instant string.
        val occurredAt = Instant.ofEpochMilli(now).toString()
        val user = ctx.actor
        val deviceId = user.stationId
        if (sscc != null) {
            // The extra JSON is attached only when the line belongs to a case.
            extra = JsonObject(mapOf("sscc" to JsonPrimitive(sscc)))
        }
        val login = user.sub
        val drafts =
            listOf(
                LineDraft(clientEventUuid, productId, null, quantity, product?.unit, codes, occurredAt, login, deviceId, extra),
            )
        // The name map is keyed by the same uuid as the draft. The value is an empty string when
        // there is no product.
        val name = productName ?: ""
        // The uuid is returned so the caller can key the cache's pending map by it.
        ctx.sessions.submitLines(ctx.actor, sessionId, drafts, mapOf(clientEventUuid to name))
        return clientEventUuid
    }

    // -------- Context helpers --------

    // Uses the attribution context of the given context on API 30+.
    fun getAttributionContext(context: Context): Context {
        // Without API 30+ or without a tag, the plain application context is returned.
        val appCtx = context.applicationContext

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContextAttribution.attributionTag(context)?.let { tag ->
                return ContextAttribution.createAttributionContext(appCtx, tag)
            }
        }
        return appCtx
    }

    // Walks the ContextWrapper chain until an Application is found.
    fun Context.findApplication(): Application? {
        // The walk starts from the application context. On API 30+ each base context is re-wrapped
        // with the tag of the wrapper it came from when the result is still a ContextWrapper.
        var context: Context? = applicationContext
        // The loop ends when a context that is not a ContextWrapper is reached, giving null. When
        // applicationContext is itself the Application, the first pass returns it.
        while (context is ContextWrapper) {
            if (context is Application) {
                return context
            }
            val wrapper: ContextWrapper = context
            context = wrapper.baseContext
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val tag = ContextAttribution.attributionTag(wrapper)
                if (tag != null) {
                    // The attributed context replaces the base context only if it is also a
                    // ContextWrapper, so the walk can continue.
                    val attributed = ContextAttribution.createAttributionContext(context, tag)
                    if (attributed is ContextWrapper) {
                        context = attributed
                    }
                }
            }
        }
        return null
    }

    // Returns the codes whose net tally is positive, skipping rejected lines.
    fun tallyAcceptedKeys(events: List<LineEntity>): Set<String> {
        // A LinkedHashMap keeps codes in the order they were first seen.
        val tally = LinkedHashMap<String, Int>()
        for (e in events) {
            if (e.state == "rejected") continue
            // A line with null codesJson contributes no codes.
            val list = e.codesJson?.let { with(JsonCollections) { it.parseStringArray() } } ?: emptyList()
            for (k in list) {
                // A positive qtyDelta adds one and anything else, zero included, subtracts one.
                // For example, +1[A], −1[A], +1[A,B] gives A=1 and B=1, so both are accepted.
                tally[k] = (tally[k] ?: 0) + if (e.qtyDelta > 0) 1 else -1
            }
        }
        return tally.filterValues { it > 0 }.keys
    }

    suspend fun describeStatus(processor: MarkingProcessor, sessionId: String): Pair<String, Boolean>? {
        // A null from loadSession means there is no status to describe.
        val result = processor.loadSession(sessionId) ?: return null
        val statusMsg =
            if (result.status == "awaiting_submission") processor.strings.postedAwaiting else processor.strings.postedRecorded
        val rejected = result.rejected
        return if (rejected.isEmpty()) {
            statusMsg to false
        } else {
            val tmpl = processor.strings.rejectedCodes
            // Infix to binds looser than +, so the whole two-line text is paired with true and
            // shown as an error.
            statusMsg + "\n" + MarkingStrings.format(tmpl, "n" to rejected.size) to true
        }
    }
}
