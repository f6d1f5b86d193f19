/*
 * Compose screens for two barcode flows, a movement document and a barcode collect, built on a
 * draft of entries plus pending codes that is restored per session scope by rememberCollectState.
 * Scans arrive through CollectScans and are resolved by resolveMoveScan or resolveCollectScan,
 * which write the draft only through applyMoveUpdate or applyCollectUpdate, so each change is both
 * shown and saved. A code the lookup does not know leads to UnknownCodePanel, and from there to
 * CreateProductScreen or AttachProductScreen. Screens switch by early returns, so only one layer
 * is composed at a time: product form, then unknown panel, then the main scaffold with its
 * dialogs.
 */
package app.scan2

import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.barcode.CameraScanner
import app.barcode.ScanMode
import app.camera.PhotoUtils
import app.common.GroupPickerDialog
import app.scanner.i18n.scannerStrings
import app.common.displayCode
import app.common.lookupStrings
import app.scan.ScanStatus
import app.draw.ScanEvent as RawScan
import barcode.gs1.InputSource
import app.obveren.SessionState
import app.warehouse.ModuleStrings
import com.lanmevia.tsd.shell.ui.titleFor
import app.strings.StringBundle
import app.theme.InfoColor
import app.theme.WarningColor
import app.tsd.Ambiguous
import app.tsd.BarcodeResolver
import app.tsd.Label
import app.tsd.ScannedProduct
import app.tsd.UnknownScan
import app.tsd.MoveType
import app.tsd.PermissionReason
import app.tsd.TsdProduct
import app.tsd.JsonObjects.getDouble as doubleOrNull
import app.tsd.JsonObjects.getString as stringOrNull
import app.tsd.JsonObjects.jsonCodec as tsdJson
import app.ui.CollectScans
import app.ui.TsdScaffold
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Available unit choices; the first is the default selection.
val UNITS = listOf("pcs", "kg", "g", "l", "ml")

/** Movement types offered in the move chooser, unless their permission is denied. */
val ADJUSTABLE_TYPES = listOf(MoveType.RECEIPT, MoveType.WRITEOFF, MoveType.RETURN)

/** Search screen for attaching a scanned [code] to an existing product. */
@Composable
fun AttachProductScreen(
    ctx: SessionState,
    controller: CollectController,
    strings: StringBundle,
    code: String,
    onBack: () -> Unit,
    onAttach: (Product) -> Unit,
) {
    val appStrings = ctx.strings
    val scope = rememberCoroutineScope()
    val query = remember { mutableStateOf("") }
    val results = remember { mutableStateOf(emptyList<TsdProduct>()) }
    val error = remember { mutableStateOf<String?>(null) }
    val selected = remember { mutableStateOf<String?>(null) }
    // LaunchedEffect restarts on every change of the query text, cancelling the run still in
    // progress, so results follow the latest query.
    LaunchedEffect(query.value) {
        LoadMatchesJob(ctx, query, results).run()
    }
    TsdScaffold(
        strings.attachProduct,
        {
            IconButton(onClick = onBack) {
                Icon(Icons.Filled.ArrowBack, contentDescription = appStrings.back)
            }
        },
        null,
    ) {
        // All of the screen's state holders go to AttachContent; onAttach passes through
        // unchanged, so the caller decides what happens after a product is chosen.
        AttachContent(onAttach, scope, controller, strings, code, query, selected, results, error, ctx)
    }
}

/** Scan screen for a movement document: scans are resolved against the server and appended to the draft. */
@Composable
fun MoveScanScreen(ctx: SessionState) {
    // Controller and draft are keyed by ctx.scope, so a new scope reloads the draft from its own
    // file; the texts follow ctx.locale.
    val (controller, strings, state) = rememberCollectState(ctx)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val online = ctx.online.collectAsState()
    val menuOpen = remember { mutableStateOf(false) }
    // Text to show and whether it is an error.
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val confirmClear = remember { mutableStateOf(false) }
    val chooseMove = remember { mutableStateOf(false) }
    // When set, the unknown-code panel replaces the main scaffold; it is cleared by Back, by
    // discard, or after a product is created or attached.
    val unknown = remember { mutableStateOf<UnknownCode?>(null) }
    // When set, the create or attach form replaces everything else; it is checked before unknown,
    // so the form covers the panel it was opened from.
    val dialog = remember { mutableStateOf<ProductDialog?>(null) }
    val showPending = remember { mutableStateOf(false) }
    val appStrings = ctx.strings
    // Every raw scan goes to resolveMoveScan, which returns at once while a product form is open.
    CollectScans(ctx.scans) { raw ->
        resolveMoveScan(ctx, appStrings, strings, dialog, state, controller, message, raw)
    }
    when (val current = dialog.value) {
        is CreateProduct -> {
            // Back closes only the form; unknown stays set, so the user returns to the
            // unknown-code panel.
            BackHandler { dialog.value = null }
            CreateProductScreen(ctx, controller, strings, current.code, current.product, { dialog.value = null }) { _ ->
                dialog.value = null
                unknown.value = null
                // Success clears the form and the panel and drops the code from pending; list
                // minus removes only the first matching occurrence.
                applyMoveUpdate(state, controller, ctx) { it.copy(pending = it.pending - current.code) }
            }
            // The early return keeps the scaffold and dialogs below from being composed under the
            // form.
            return
        }
        is AttachProduct -> {
            BackHandler { dialog.value = null }
            AttachProductScreen(ctx, controller, strings, current.code, { dialog.value = null }) { _ ->
                dialog.value = null
                unknown.value = null
                applyMoveUpdate(state, controller, ctx) { it.copy(pending = it.pending - current.code) }
            }
            return
        }
        else -> Unit
    }
    // With no unknown code, the main scaffold and its dialogs are shown; otherwise the
    // unknown-code panel is.
    val unknownCode = unknown.value
    if (unknownCode == null) {
        val current = state.value
        TsdScaffold(
            appStrings.titleFor(ctx.moveType),
            {
                IconButton(onClick = { menuOpen.value = true }) {
                    Icon(Icons.Filled.Menu, contentDescription = null)
                }
            },
            null,
        ) {
            MoveContent(
                appStrings, strings, current, ctx, online, showPending, menuOpen, message, unknown, state,
                controller, confirmClear, context, chooseMove,
            )
        }
        // Confirming resets both entries and pending to empty and saves that empty draft through
        // applyMoveUpdate.
        if (confirmClear.value) {
            AlertDialog(
                onDismissRequest = { confirmClear.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        confirmClear.value = false
                        applyMoveUpdate(state, controller, ctx) { CollectState(emptyList(), emptyList()) }
                    }) { Text(strings.clear) }
                },
                dismissButton = {
                    TextButton(onClick = { confirmClear.value = false }) { Text(strings.cancel) }
                },
                text = { Text(strings.clearConfirm) },
            )
        }
        if (chooseMove.value) {
            val permissions = ctx.config.value?.permissions
            // Types whose permission is explicitly denied are not offered.
            val types = ADJUSTABLE_TYPES.filter { type ->
                val permission = permissions?.get(type)
                // A type is dropped only when its permission exists and is not allowed. Example:
                // with no config every type is offered; a WRITEOFF permission with allowed false
                // leaves RECEIPT and RETURN; a type missing from the map stays.
                !(permission != null && !permission.allowed)
            }
            AlertDialog(
                onDismissRequest = { chooseMove.value = false },
                confirmButton = {
                    TextButton(onClick = { chooseMove.value = false }) { Text(strings.close) }
                },
                title = { Text(strings.toSession) },
                text = { MoveTypeOptions(types, scope, chooseMove, ctx, state, strings, message, appStrings) },
            )
        }
        if (showPending.value) {
            // Choosing a code closes the dialog and opens the unknown-code panel for it with no
            // prefilled product; removing edits the saved draft directly.
            PendingLookupsDialog(
                strings,
                current.pending,
                online.value,
                onDismiss = { showPending.value = false },
                onSelect = { code ->
                    showPending.value = false
                    unknown.value = UnknownCode(code, null, false, false)
                },
                onRemove = { code ->
                    applyMoveUpdate(state, controller, ctx) { it.copy(pending = it.pending - code) }
                },
            )
        }
        // Returning here keeps the unknown-code panel from being composed as well.
        return
    }
    // Back leaves the panel without touching the draft; the scanned entry and any pending code
    // stay.
    BackHandler { unknown.value = null }
    TsdScaffold(
        strings.unknownTitle,
        {
            IconButton(onClick = { unknown.value = null }) {
                Icon(Icons.Filled.ArrowBack, contentDescription = appStrings.back)
            }
        },
        null,
    ) {
        // Create passes the panel's current global match, which may be null, as the form's
        // prefill; attach needs only the code.
        UnknownCodePanel(
            ctx, controller, strings, unknownCode, online.value,
            onCreate = { product -> dialog.value = CreateProduct(unknownCode.code, product) },
            onAttach = { dialog.value = AttachProduct(unknownCode.code) },
            onDiscard = { unknown.value = null },
        )
    }
}

/** Apply [transform] to the move draft and persist it. */
fun applyMoveUpdate(
    state: MutableState<CollectState>,
    controller: CollectController,
    ctx: SessionState,
    transform: (CollectState) -> CollectState,
) {
    // The transform reads the current value, and saving comes after the assignment, so the stored
    // draft always equals what the screen shows. The draft is saved under ctx.scope, the same
    // scope rememberCollectState reads from.
    state.value = transform(state.value)
    controller.drafts.save(ctx.scope, state.value)
}

/** Form for creating a product for a scanned [code], prefilled from a global match if there is one. */
@Composable
fun CreateProductScreen(
    ctx: SessionState,
    controller: CollectController,
    strings: StringBundle,
    code: String,
    product: Product?,
    onBack: () -> Unit,
    onCreated: (Product) -> Unit,
) {
    val appStrings = ctx.strings
    val scope = rememberCoroutineScope()
    // Name, unit and article start from the global match when there is one; otherwise they start
    // empty, with the unit at pcs.
    val name = remember { mutableStateOf(product?.displayName ?: "") }
    // Units outside UNITS fall back to the default.
    val unit = remember { mutableStateOf(product?.unit?.takeIf { it in UNITS } ?: "pcs") }
    // The quantity text starts empty, which parses to no quantity.
    val qtyText = remember { mutableStateOf("") }
    val article = remember { mutableStateOf(product?.article ?: "") }
    // The barcode field starts as the scanned code but is editable.
    val barcode = remember { mutableStateOf(code) }
    val group = remember { mutableStateOf<String?>(null) }
    val pickerOpen = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val submitted = remember { mutableStateOf(false) }
    // category, unlike group, is a free text field passed to NewItemScreen.
    val category = remember { mutableStateOf("") }
    val photoBytes = remember { mutableStateOf<ByteArray?>(null) }
    val showCamera = remember { mutableStateOf(false) }
    val online = ctx.online.collectAsState()
    // The camera replaces the form like the picker; a shot comes back as the form's photo.
    if (showCamera.value) {
        BackHandler { showCamera.value = false }
        // A captured photo is stored as bytes and the form returns; dismissing returns without a
        // photo.
        PhotoUtils.showCameraPermissionDenied(strings, appStrings.cameraDenied, { showCamera.value = false }) { bytes ->
            photoBytes.value = bytes
            showCamera.value = false
        }
        // Returning here keeps the form from being composed under the camera.
        return
    }
    if (pickerOpen.value) {
        BackHandler { pickerOpen.value = false }
        // The chosen value goes into group and the picker closes; the form reappears on the next
        // composition.
        GroupPickerDialog(strings, strings.categoryLabel, { pickerOpen.value = false }) { picked ->
            group.value = picked
            pickerOpen.value = false
        }
        return
    }
    // Accepts a decimal comma; negative or unparsable input counts as no quantity.
    val qty = qtyText.value.replace(',', '.').toDoubleOrNull()?.takeIf { it >= 0.0 }
    TsdScaffold(
        strings.createProduct,
        {
            IconButton(onClick = onBack) {
                Icon(Icons.Filled.ArrowBack, contentDescription = appStrings.back)
            }
        },
        null,
    ) {
        // NewItemScreen returns content that is invoked here with empty padding. Its completion
        // value is cast to DoneResult and turned into a Product from the created id and name, plus
        // the unit picked in this form.
        NewItemScreen(
            strings, qty, online, name, submitted, ctx, unit, qtyText, category, barcode, photoBytes, showCamera,
            error, saving, scope, controller, { done -> (done as DoneResult).let { onCreated(Product(it.productId, it.name, unit.value, null)) } },
        )(PaddingValues())
    }
}

/** Codes queued for a later lookup. */
@Composable
fun PendingLookupsDialog(
    strings: StringBundle,
    pending: List<String>,
    online: Boolean,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit,
    onRemove: (String) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(strings.close) }
        },
        title = { Text(StringBundle.format(strings.pendingLookups, "n" to pending.size)) },
        text = {
            Column {
                // One row per code; a code listed twice gets two rows.
                pending.forEach { code ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Opening a code needs a connection, so it is disabled offline; removing
                        // works at any time.
                        TextButton(onClick = { onSelect(code) }, modifier = Modifier.weight(1f), enabled = online) {
                            Text(code)
                        }
                        TextButton(onClick = { onRemove(code) }) { Text(strings.remove) }
                    }
                }
            }
        },
    )
}

/** Barcode collect screen: scans are looked up, unknown codes can be created or attached. */
@Composable
fun CollectScanScreen(ctx: SessionState) {
    val (controller, strings, state) = rememberCollectState(ctx)
    val scope = rememberCoroutineScope()
    val online = ctx.online.collectAsState()
    // The last lookup outcome of any kind, used by CollectContent; it is cleared after a product
    // is created or attached.
    val result = remember { mutableStateOf<LookupResult?>(null) }
    // The code being looked up right now, or null when no lookup runs.
    val lookingUp = remember { mutableStateOf<String?>(null) }
    val menuOpen = remember { mutableStateOf(false) }
    val dialog = remember { mutableStateOf<ProductDialog?>(null) }
    val showPending = remember { mutableStateOf(false) }
    // Text to show and whether it is an error.
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    // Each raw scan goes to resolveCollectScan, which ignores it while a product form is open.
    CollectScans(ctx.scans) { raw ->
        resolveCollectScan(ctx, controller, strings, dialog, lookingUp, message, result, state, raw)
    }
    when (val current = dialog.value) {
        is CreateProduct -> {
            BackHandler { dialog.value = null }
            CreateProductScreen(ctx, controller, strings, current.code, current.product, { dialog.value = null }) { _ ->
                dialog.value = null
                result.value = null
                // After success the form and the shown result are cleared and the code leaves
                // pending.
                applyCollectUpdate(state, controller, ctx) { it.copy(pending = it.pending - current.code) }
            }
            return
        }
        is AttachProduct -> {
            BackHandler { dialog.value = null }
            AttachProductScreen(ctx, controller, strings, current.code, { dialog.value = null }) { _ ->
                dialog.value = null
                result.value = null
                applyCollectUpdate(state, controller, ctx) { it.copy(pending = it.pending - current.code) }
            }
            return
        }
        else -> Unit
    }
    val appStrings = ctx.strings
    TsdScaffold(
        appStrings.titleFor(ctx.moveType),
        {
            IconButton(onClick = { menuOpen.value = true }) {
                Icon(Icons.Filled.Menu, contentDescription = null)
            }
        },
        null,
    ) {
        // CollectContent gets the result and dialog holders; setting dialog there brings up the
        // forms above on the next composition.
        CollectContent(
            appStrings, strings, state, ctx, online, showPending, menuOpen, message, controller, lookingUp,
            result, dialog,
        )
    }
    // Here choosing a pending code sets result to an UnknownCode, where the movement screen sets
    // its own unknown holder instead.
    if (showPending.value) {
        PendingLookupsDialog(
            strings,
            state.value.pending,
            online.value,
            onDismiss = { showPending.value = false },
            onSelect = { code ->
                showPending.value = false
                result.value = UnknownCode(code, null, false, false)
            },
            onRemove = { code ->
                applyCollectUpdate(state, controller, ctx) { it.copy(pending = it.pending - code) }
            },
        )
    }
}

/** Apply [transform] to the collect draft and persist it. */
fun applyCollectUpdate(
    state: MutableState<CollectState>,
    controller: CollectController,
    ctx: SessionState,
    transform: (CollectState) -> CollectState,
) {
    state.value = transform(state.value)
    controller.drafts.save(ctx.scope, state.value)
}

/** Manual code entry with a submit button. */
@Composable
fun ScanInputBar(ctx: SessionState) {
    val appStrings = ctx.strings
    val text = remember { mutableStateOf("") }
    // The text is trimmed and blank input is ignored, leaving the field as it is. Example: typing
    // 123 with surrounding spaces submits 123 and clears the field.
    val submit = {
        val code = text.value.trim()
        if (code.isNotEmpty()) {
            ctx.onManualScan(code)
            text.value = ""
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Focus changes are reported to ctx.onInputFocus on every change, both gaining and losing
        // focus.
        OutlinedTextField(
            value = text.value,
            onValueChange = { text.value = it },
            modifier = Modifier
                .weight(1f)
                .testTag("tsd-scan-input")
                .onFocusChanged { ctx.onInputFocus(it.isFocused) },
            label = { Text(appStrings.codeLabel) },
            placeholder = { Text(appStrings.hintText) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { submit() }),
            singleLine = true,
        )
        Spacer(Modifier.width(8.dp))
        Button(onClick = submit, modifier = Modifier.testTag("tsd-scan-submit")) {
            Text(appStrings.addLabel)
        }
    }
}

/** Resolve a scan for a movement document and record the outcome in the draft. */
suspend fun resolveMoveScan(
    ctx: SessionState,
    appStrings: ModuleStrings,
    strings: StringBundle,
    dialog: MutableState<ProductDialog?>,
    state: MutableState<CollectState>,
    controller: CollectController,
    message: MutableState<Pair<String, Boolean>?>,
    raw: RawScan,
) {
    // Scans are ignored while a product form is open.
    if (dialog.value != null) return
    // A scan that does not parse under the session's scan settings is dropped with no feedback and
    // no message.
    val scan = raw.parse(ctx.scanSettings()) ?: return
    // The time is taken once before resolving, so every entry from this scan carries the same
    // timestamp.
    val scannedAt = System.currentTimeMillis()
    when (val outcome = BarcodeResolver.instance.resolve(ctx.snapshot, ctx.scope, scan)) {
        is ScannedProduct -> {
            // Each resolved scan appends a new entry with quantity 1.0; repeated codes are not
            // merged here.
            applyMoveUpdate(state, controller, ctx) {
                it.copy(
                    entries = it.entries + CollectEntry(
                        scan.code, 1.0, outcome.product.id, outcome.product.name, outcome.product.unit,
                        scannedAt,
                    ),
                )
            }
            ctx.feedback(ScanStatus.OK)
            message.value = null
        }
        is Ambiguous -> {
            // An ambiguous code is still recorded, but without product data, and it gets blocked
            // feedback.
            applyMoveUpdate(state, controller, ctx) {
                it.copy(entries = it.entries + CollectEntry(scan.code, 1.0, null, null, null, scannedAt))
            }
            ctx.feedback(ScanStatus.BLOCKED)
            // joinToString uses its default comma-and-space separator; for example products A and
            // B give A, B in the message.
            val names = outcome.products.joinToString { it.name }
            message.value = ModuleStrings.format(appStrings.ambiguousProduct, "name" to names) to true
        }
        is UnknownScan -> {
            // The unknown branch records and reports displayCode(scan), whereas the other branches
            // use scan.code; nothing is added to pending here.
            val code = displayCode(scan)
            applyMoveUpdate(state, controller, ctx) {
                it.copy(entries = it.entries + CollectEntry(code, 1.0, null, null, null, scannedAt))
            }
            ctx.feedback(ScanStatus.NOT_FOUND)
            message.value = StringBundle.format(strings.unknownCode, "code" to code) to true
        }
        is Label -> {
            // Labels and invalid scans add no entry and give the same message with blocked
            // feedback.
            ctx.feedback(ScanStatus.BLOCKED)
            message.value = appStrings.invalid to true
        }
        is app.tsd.Invalid -> {
            ctx.feedback(ScanStatus.BLOCKED)
            message.value = appStrings.invalid to true
        }
    }
}

/** Camera preview; asks for the camera permission and shows [deniedText] if it is refused. */
@Composable
fun CameraPanel(ctx: SessionState, deniedText: String) {
    val context = LocalContext.current
    // The starting grant is read once when this first enters composition; afterwards only the
    // launcher result changes it.
    val granted = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    val denied = remember { mutableStateOf(false) }
    // denied turns true only after a refusal, so before the user answers neither the preview nor
    // the warning is shown.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        granted.value = ok
        denied.value = !ok
    }
    LaunchedEffect(Unit) {
        // Runs once per entry into composition and asks only when the permission is missing.
        if (!granted.value) launcher.launch("android.permission.CAMERA")
    }
    if (granted.value) {
        // Scanner texts are rebuilt only when the session locale changes.
        val texts = remember(ctx.locale) { scannerStrings(ctx.locale) }
        CameraScanner(
            texts,
            { code -> ctx.onScan(RawScan(code, null, InputSource.CAMERA, System.currentTimeMillis())) },
            Modifier.fillMaxWidth().height(240.dp),
            ScanMode.CONTINUOUS,
        )
    } else if (denied.value) {
        Text(deniedText, Modifier.padding(16.dp), color = WarningColor)
    }
}

/** Clickable count of codes waiting for a lookup; hidden when there are none. */
@Composable
fun PendingLookupsChip(strings: StringBundle, count: Int, onClick: () -> Unit) {
    // Zero shows nothing.
    if (count == 0) return
    Text(
        StringBundle.format(strings.pendingLookups, "n" to count),
        Modifier
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clickable(onClick = onClick)
            .testTag("tsd-lookup-pending"),
        color = InfoColor,
        fontWeight = FontWeight.SemiBold,
    )
}

/** Look up a scanned code for barcode collect; unknown codes found offline are queued. */
suspend fun resolveCollectScan(
    ctx: SessionState,
    controller: CollectController,
    strings: StringBundle,
    dialog: MutableState<ProductDialog?>,
    lookingUp: MutableState<String?>,
    message: MutableState<Pair<String, Boolean>?>,
    result: MutableState<LookupResult?>,
    state: MutableState<CollectState>,
    raw: RawScan,
) {
    // Scans are ignored while a product form is open.
    if (dialog.value != null) return
    val scan = raw.parse(ctx.scanSettings()) ?: return
    // The code is shown as under lookup for the duration of the call; any earlier message is
    // cleared first.
    lookingUp.value = scan.code
    message.value = null
    // The lookup gets the current online flag and config at this moment.
    val found = controller.lookup.lookup(scan, ctx.online.value, ctx.config.value)
    lookingUp.value = null
    // Every outcome is stored in result, including blocked ones, before the feedback below.
    result.value = found
    when (found) {
        is KnownCode -> {
            ctx.feedback(ScanStatus.OK)
            // A known code goes into the collected list, under its product.
            val card = found.cards.firstOrNull()
            // With no card the entry is added without product id, name or unit.
            applyCollectUpdate(state, controller, ctx) { it.addEntry(found.code, 1.0, card?.id, card?.name, card?.unit, System.currentTimeMillis()) }
        }
        is UnknownCode -> {
            ctx.feedback(ScanStatus.NOT_FOUND)
            // Only a queued code enters pending and gets the informational message, where false
            // marks it as not an error; an unqueued unknown code leaves message empty and is shown
            // through result.
            if (found.queued) {
                // pending may hold the same code twice until the next restore, which applies
                // distinct().
                applyCollectUpdate(state, controller, ctx) { it.copy(pending = it.pending + found.code) }
                message.value = strings.offlineQueued to false
            }
        }
        is BlockedCode -> {
            ctx.feedback(ScanStatus.BLOCKED)
            message.value = StringBundle.format(strings.lookupBlocked, "reason" to found.reason) to true
        }
        else -> ctx.feedback(ScanStatus.BLOCKED)
    }
}

/**
 * Full-width card around LookupCardBody, tagged for UI tests.
 */
@Composable
fun LookupCard(strings: StringBundle, card: LookupCardData) {
    Card(Modifier.fillMaxWidth().testTag("tsd-lookup-card")) {
        LookupCardBody(card, strings)
    }
}

/**
 * Title for a group of fields: a 10 dp gap, a semibold title, then a divider.
 */
@Composable
fun SectionHeader(text: String) {
    Spacer(Modifier.height(10.dp))
    Text(text, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
    HorizontalDivider(Modifier.padding(vertical = 4.dp))
}

/** Options for a code the lookup did not know: create a product, attach it, or discard it. */
@Composable
fun UnknownCodePanel(
    ctx: SessionState,
    controller: CollectController,
    strings: StringBundle,
    unknown: UnknownCode,
    online: Boolean,
    onCreate: (Product?) -> Unit,
    onAttach: () -> Unit,
    onDiscard: () -> Unit,
) {
    // Keyed by unknown, so a different code starts from its own global match and search state.
    val globalMatch = remember(unknown) { mutableStateOf(unknown.globalMatch) }
    val searching = remember(unknown) { mutableStateOf(false) }
    // A code that has already been searched skips the global search.
    val needsSearch = remember(unknown) { mutableStateOf(!unknown.searched) }
    // Keyed by online as well, so a code seen offline is searched once the device comes online;
    // needsSearch then turns false, so it is not searched again.
    LaunchedEffect(unknown, online) {
        if (online && needsSearch.value) {
            searching.value = true
            // A null result means the shared catalogue has no match and is shown as not found.
            globalMatch.value = controller.lookup.findGlobal(unknown.code)
            searching.value = false
            needsSearch.value = false
        }
    }
    // Why creating and attaching are not allowed in barcode collect, if they are not.
    val permission = ctx.config.value?.permissions?.get(MoveType.BARCODE_COLLECT)
    // The panel checks the BARCODE_COLLECT permission on both screens. Example: allowed false with
    // reason FORBIDDEN gives collectForbidden; allowed false with any other reason gives
    // collectDisabled; no permission or allowed gives no restriction.
    val restriction = if (permission != null && !permission.allowed) {
        if (permission.reason == PermissionReason.FORBIDDEN) strings.collectForbidden else strings.collectDisabled
    } else {
        null
    }
    Column(Modifier.fillMaxWidth().testTag("tsd-lookup-unknown")) {
        Text(
            StringBundle.format(strings.unknownCode, "code" to unknown.code),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(6.dp))
        // Status priority: offline first, then searching, then a match, then not found.
        if (!online) {
            Text(strings.offlineQueued, color = InfoColor)
        } else if (searching.value) {
            Text(strings.searchingGlobal)
        } else if (globalMatch.value != null) {
            Text(
                StringBundle.format(strings.foundGlobal, "name" to globalMatch.value!!.displayName),
                Modifier.testTag("tsd-lookup-global"),
            )
        } else {
            Text(strings.notFoundGlobal)
        }
        Spacer(Modifier.height(12.dp))
        if (restriction != null) {
            Text(restriction, color = WarningColor)
            Spacer(Modifier.height(8.dp))
        }
        // Create and attach need both a connection and no restriction; discard is always enabled.
        Button(
            onClick = { onCreate(globalMatch.value) },
            modifier = Modifier.fillMaxWidth().testTag("tsd-lookup-create"),
            enabled = online && restriction == null,
        ) { Text(strings.createProduct) }
        Spacer(Modifier.height(8.dp))
        OutlinedButton(
            onClick = onAttach,
            modifier = Modifier.fillMaxWidth().testTag("tsd-lookup-attach"),
            enabled = online && restriction == null,
        ) { Text(strings.attachProduct) }
        TextButton(onClick = onDiscard, modifier = Modifier.testTag("tsd-lookup-discard")) {
            Text(strings.discard)
        }
    }
}

/**
 * The other lookup screen's body for a code its search did not know ([query]): the unknown-code
 * panel, [enabled] while online; [onResult] creates a product (with the shared catalogue's match, if
 * any), [primaryAction] attaches the code, [secondaryAction] discards it. The panel's controller
 * builds the same lookup client as [components].
 */
@Composable
fun LookupResultBody(
    session: SessionState,
    components: LookupComponents,
    strings: StringBundle,
    query: SearchQuery,
    enabled: Boolean,
    onResult: (Any?) -> Unit,
    primaryAction: () -> Unit,
    secondaryAction: () -> Unit,
) {
    val context = LocalContext.current
    // The controller is built from the session and the app files directory; components only serves
    // as a remember key, so a new instance builds a new controller.
    val controller = remember(session.scope, components) { CollectController(session, context.filesDir) }
    // The query hint becomes a Product with no id, using the hint's display name and unit as the
    // prefill.
    val unknown = UnknownCode(query.code, query.hint?.let { Product(null, it.displayName(), it.unit, null) }, !query.searchGlobal, query.offline)
    // onResult receives the panel's global match, possibly null, when create is pressed.
    UnknownCodePanel(session, controller, strings, unknown, enabled, onResult, primaryAction, secondaryAction)
}

/** Controller, lookup texts and the saved draft for the session's scope. */
@Composable
fun rememberCollectState(ctx: SessionState): Triple<CollectController, StringBundle, MutableState<CollectState>> {
    val context = LocalContext.current
    // Controller and draft are remembered per scope, texts per locale.
    val controller = remember(ctx.scope) { CollectController(ctx, context.filesDir) }
    val strings = remember(ctx.locale) { lookupStrings(ctx.locale) }
    val state = remember(ctx.scope) {
        // Restore the saved draft; an unreadable or malformed draft starts empty.
        val saved = runCatching {
            // Only a regular file is read; a missing file or a read error yields null and an empty
            // draft.
            controller.drafts.fileFor(ctx.scope).takeIf { it.isFile }?.readText(Charsets.UTF_8)
        }.getOrNull()
        val root = saved?.let { text ->
            runCatching { tsdJson.parseToJsonElement(text) as? JsonObject }.getOrNull()
        }
        val restored = if (root != null) {
            // Elements that are not objects or lack a code are skipped. Example: an entry with
            // only code X restores as X, quantity 1.0, no product data, time 0. The aliased
            // getDouble takes the key first, unlike getString.
            val entries = (root["entries"] as? JsonArray)?.mapNotNull { element ->
                val item = element as? JsonObject
                val code = item?.let { stringOrNull(it, "code") }
                if (item != null && code != null) {
                    CollectEntry(
                        code,
                        doubleOrNull("qty", item) ?: 1.0,
                        stringOrNull(item, "productId"),
                        stringOrNull(item, "name"),
                        stringOrNull(item, "unit"),
                        doubleOrNull("at", item)?.toLong() ?: 0L,
                    )
                } else {
                    null
                }
            } ?: emptyList()
            // Non-primitive and blank elements are dropped, and a numeric primitive is kept as its
            // text. Example: A, an empty string and A again restore as just A.
            val pending = (root["pending"] as? JsonArray)?.mapNotNull { element ->
                (element as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() }
            }
            // A missing entries or pending array restores as an empty list.
            CollectState(entries, (pending ?: emptyList()).distinct())
        } else {
            CollectState(emptyList(), emptyList())
        }
        mutableStateOf(restored)
    }
    return Triple(controller, strings, state)
}
