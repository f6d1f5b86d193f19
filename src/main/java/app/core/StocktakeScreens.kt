/*
 * Stocktake screens in Compose, plus a few converters. StocktakeScreen picks a strings set from
 * the session language and builds one StocktakeViewModel. It shows the list of open documents
 * while state.docId is null, and the document screen otherwise. The document screen keeps its
 * dialogs and scan context as remembered state. Scanner events go through handleScan to
 * ScanResolver and then to the view model, and dialog results are sent to the view model inside
 * runGuarded coroutines that report into a shared message line. The last functions turn
 * WorkManager enums, content-URI triggers and sync outcomes into ints, bytes or string codes and
 * back.
 */
@file:JvmName("StocktakeScreensKt")
@file:JvmMultifileClass

package app.core

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import app.camera.CameraScanner
import app.camera.ScanTarget
import app.tsd.CellStatus as DocumentStatus
import app.tsd.MoveType as DocumentType
import app.tsd.TsdSettings as FeatureFlags
import app.data.SyncFailed
import app.data.SyncNetworkError
import app.data.SyncOutcome
import app.data.SyncSucceeded
import app.data.SyncUnauthorized
import app.scan.ScanStatus as ObveRen
import app.i18n.BuiltInStrings
import app.i18n.StocktakeStrings
import app.i18n.Translations
import app.sync2.JournalException
import app.tsd.scan.ScanKind
import app.draw.ScanEvent as RawScan
import app.stocktake.Ambiguous as AmbiguousMatch
import app.stocktake.EntryMode
import app.stocktake.ItemKit
import app.stocktake.ItemMatch
import app.stocktake.KitMatch
import app.stocktake.NoMatch
import app.stocktake.NonItemCode
import app.stocktake.NotInDocument
import app.stocktake.ScanInputController
import app.stocktake.ScanResolver
import app.stocktake.StProduct as StocktakeItem
import app.stocktake.StocktakeJson
import app.stocktake.StocktakeState
import app.stocktake.StocktakeViewModel
import app.warehouse.ModuleStrings as TsdStrings
import app.tsd.common.CollectScans as ScanEffect
import app.tsd.common.TsdScaffold
import app.dispatch2.AppColors
import app.obveren.SessionState
import app.util.CameraConfigs
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.util.Locale
import kotlin.math.abs

/**
 * Dialog that edits the quantity of every component of a kit. The result goes to onConfirm as a
 * map from item id to the raw text typed, unparsed, with an empty string for a blank field.
 */
@Composable
fun KitQuantityDialog(
    ctx: SessionState,
    tr: StocktakeStrings,
    kit: ItemKit,
    itemsById: Map<String, StocktakeItem>,
    onDismiss: () -> Unit,
    onConfirm: (Map<String, String>) -> Unit
) {
    // Ilości składników zestawu jako tekst do edycji (klucz = id towaru)
    val quantities = remember(kit) {
        // The map is rebuilt only when a different kit is passed in. A component with no quantity
        // starts as an empty field. If two components share an itemId they share one map entry, so
        // both fields show and edit the same text.
        val map = mutableStateMapOf<String, String>()
        for (component in kit.components) {
            map[component.itemId] = component.quantity?.let { formatQuantity(it.toDouble()) } ?: ""
        }
        map
    }
    // Confirm passes a copy of the map made with toMap, so later edits cannot change what the
    // receiver got. Dismissing and cancelling both call onDismiss, and no quantities are sent.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(quantities.toMap()) }) { Text(tr.confirm) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(ctx.strings.cancel) }
        },
        title = { Text(tr.kitTitle) },
        text = {
            Column {
                for (component in kit.components) {
                    // A component missing from itemsById is still shown, labelled with its raw
                    // itemId instead of a name.
                    val item = itemsById[component.itemId]
                    OutlinedTextField(
                        value = quantities[component.itemId] ?: "",
                        onValueChange = { quantities[component.itemId] = it },
                        label = { Text(item?.name ?: component.itemId) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true
                    )
                }
            }
        }
    )
}

/**
 * Dialog for a single quantity. It calls onResult with the accepted number on confirm, or with
 * null on cancel or outside dismissal, so callers treat null as "do nothing".
 */
@Composable
fun QuantityDialog(
    ctx: SessionState,
    title: String,
    itemName: String,
    hint: String?,
    confirmLabel: String,
    cancelLabel: String,
    initial: Double?,
    allowZero: Boolean = true,
    onResult: (Double?) -> Unit
) {
    // remember has no key here, so initial only sets the first text, and the user's edits survive
    // recomposition. Whole numbers and fractions are both formatted by formatQuantity.
    val text = remember { mutableStateOf(initial?.let { formatQuantity(it) } ?: "") }
    // Akceptowana ilość: liczba z zakresu 0..1 000 000, przecinek jako separator dziesiętny
    val parsed = text.value.replace(',', '.').toDoubleOrNull()?.takeIf { it >= 0.0 && it <= 1E06 }
    // Confirm is enabled only when the text parses into the allowed range. Examples: "2,5" becomes
    // 2.5 and is accepted. "-1" and "1000001" give null and disable the button. "0" is accepted
    // only when allowZero is true.
    AlertDialog(
        onDismissRequest = { onResult(null) },
        confirmButton = {
            TextButton(
                onClick = { onResult(parsed) },
                enabled = parsed != null && (allowZero || parsed > 0.0)
            ) { Text(confirmLabel) }
        },
        dismissButton = {
            TextButton(onClick = { onResult(null) }) { Text(cancelLabel) }
        },
        title = { Text(title) },
        text = {
            Column {
                Text(itemName)
                // The hint line is optional; the extra-item dialog passes null for items already
                // known as extra.
                if (hint != null) {
                    Text(hint)
                }
                OutlinedTextField(
                    value = text.value,
                    onValueChange = { text.value = it },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true
                )
            }
        }
    )
}

/**
 * Screen for one open stocktake document. It holds flags for every dialog, routes hardware scans
 * to handleScan, and picks one of three panes from the submit and recount state. Every change to
 * the count runs in a coroutine through runGuarded, which writes problems to the message line.
 */
@Composable
fun StocktakeDocumentScreen(
    ctx: SessionState,
    tr: StocktakeStrings,
    vm: StocktakeViewModel,
    state: StocktakeState,
    online: Boolean
) {
    val strings = ctx.strings
    val scope = rememberCoroutineScope()
    val flags = ctx.meta.collectAsState().value?.flags
    // The resolver is created again only when vm changes. It looks items up through vm::findItem.
    val resolver = remember(vm) { ScanResolver(ctx.api, ctx.warehouseId, vm::findItem) }
    val mode = remember { mutableStateOf(EntryMode.COUNT) }
    val scanText = remember { mutableStateOf("") }
    // Quantity text for the next scan. takeQuantity reads it and sets it back to "1" after each
    // matched item or kit.
    val qty = remember { mutableStateOf("1") }
    val showCamera = remember { mutableStateOf(false) }
    val showAddItem = remember { mutableStateOf(false) }
    val showCode = remember { mutableStateOf(false) }
    val showComment = remember { mutableStateOf(false) }
    // Message text paired with an error flag. When the flag is true, the text is drawn in the
    // error colour below the title.
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    // Setting this to an item opens the count dialog for it; null closes it.
    val qtyItem = remember { mutableStateOf<StocktakeItem?>(null) }
    // Setting this to an item opens the extra-item dialog for it.
    val extraItem = remember { mutableStateOf<StocktakeItem?>(null) }
    val confirmSubmit = remember { mutableStateOf(false) }
    val confirmZero = remember { mutableStateOf(false) }
    val kit = remember { mutableStateOf<ItemKit?>(null) }
    val showDetails = remember { mutableStateOf(false) }
    // Item picked by the add-item search. It is passed to resolver.resolve as context for the next
    // scan and is cleared after a count is saved or a dialog closes.
    val pendingItem = remember { mutableStateOf<StocktakeItem?>(null) }
    // Current cell code, set by scanning a cell code. It is sent with every count, extra item and
    // kit so each line is recorded against that cell.
    val cell = remember { mutableStateOf<String?>(null) }
    val docId = state.docId
    // The flow is chosen again only when docId changes. With no document it emits a single null,
    // so the title row stays empty.
    val documentFlow = remember(docId) {
        if (docId != null) ctx.documents.observeDocument(ctx.actor, docId) else flowOf(null)
    }
    val document = documentFlow.collectAsState(initial = null)
    val closed = state.document.closed
    // True after submission until a recount is opened. In that window the recount selection pane
    // is shown.
    val awaitingRecount = state.submitted && !state.recountOpen
    // Scans are handled as if the document were closed while the add-item dialog is open, so
    // handleScan only gives BLOCKED feedback and the search field is not disturbed.
    ScanEffect(ctx.scans) { scan ->
        handleScan(
            closed || showAddItem.value, ctx, resolver, strings, tr, scope, pendingItem, vm, state,
            message, qtyItem, flags, qty, cell, scan
        )
    }
    // The add-item action is hidden for closed documents. The camera toggle is always shown.
    TsdScaffold(strings.stocktakeTitle, {
        if (!closed) {
            TextButton(onClick = { showAddItem.value = true }) { Text(tr.addItemTitle) }
        }
        TextButton(onClick = { showCamera.value = !showCamera.value }) { Text(strings.camera) }
    }, null) {
        Column(Modifier.fillMaxSize()) {
            document.value?.title?.let { Text(it, Modifier.padding(horizontal = 16.dp)) }
            val notice = message.value
            if (notice != null) {
                Text(
                    notice.first,
                    Modifier.padding(horizontal = 16.dp),
                    color = if (notice.second) AppColors.error else Color.Unspecified
                )
            }
            Row {
                TextButton(onClick = { showComment.value = true }) { Text(tr.commentTitle) }
                TextButton(onClick = { showCode.value = true }) { Text(tr.codeTitle) }
                if (!closed) {
                    TextButton(onClick = { confirmSubmit.value = true }) { Text(strings.submit) }
                }
            }
            when {
                // The branches are checked in order. Example: submitted=true and recountOpen=false
                // shows the recount selection. submitted=true and recountOpen=true shows the
                // remaining items. Anything else shows the counted lines unless showDetails is
                // set.
                awaitingRecount -> RecountSelection(tr, vm, state, closed, online, { item -> qtyItem.value = item }) { ids ->
                    scope.launch { runGuarded(ctx, message) { vm.requestRecount(ids) } }
                }
                state.recountOpen || showDetails.value -> RemainingItemsPane(tr, state, closed, online, { item -> qtyItem.value = item }) {
                    confirmZero.value = true
                }
                else -> CountedLinesPane(ctx, tr, vm, state, closed, online, { item -> qtyItem.value = item }) { item ->
                    extraItem.value = item
                }
            }
        }
    }
    val countItem = qtyItem.value
    if (countItem != null) {
        // The dialog opens with the quantity already counted for the item, or an empty field if it
        // has not been counted yet.
        val initial = state.counted[countItem.id]
        QuantityDialog(
            ctx, tr.qtyTitle, countItem.name, tr.qtyHint, tr.confirm, strings.cancel, initial,
            onResult = { value ->
                qtyItem.value = null
                if (value != null) {
                    // qtyItem is cleared before the save starts, so the dialog closes even while
                    // the save is still running or if it fails.
                    scope.launch { runGuarded(ctx, message) { vm.setCount(countItem, value, cell.value) } }
                }
                pendingItem.value = null
            }
        )
    }
    val extra = extraItem.value
    if (extra != null) {
        // Both values depend on vm.isExtraItem. An item already marked as extra gets no hint and
        // may be set to zero. Any other item shows the extra hint and needs a quantity above zero.
        val hint = if (vm.isExtraItem(extra.id)) null else tr.extraHint
        val allowZero = vm.isExtraItem(extra.id)
        QuantityDialog(
            ctx, tr.extraTitle, extra.name, hint, tr.confirm, strings.cancel, null, allowZero,
            onResult = { value ->
                extraItem.value = null
                if (value != null) {
                    scope.launch { runGuarded(ctx, message) { vm.addExtra(extra, value, cell.value) } }
                }
                pendingItem.value = null
            }
        )
    }
    if (showComment.value) {
        // This state lives inside the if block, so it is dropped when the dialog closes. Each
        // opening starts again from the saved state.comment.
        val comment = remember { mutableStateOf(state.comment ?: "") }
        AlertDialog(
            onDismissRequest = { showComment.value = false },
            confirmButton = {
                TextButton(onClick = {
                    vm.saveComment(comment.value)
                    showComment.value = false
                }) { Text(tr.confirm) }
            },
            dismissButton = {
                TextButton(onClick = { showComment.value = false }) { Text(strings.cancel) }
            },
            title = { Text(tr.commentTitle) },
            text = {
                OutlinedTextField(value = comment.value, onValueChange = { comment.value = it })
            }
        )
    }
    if (showCode.value) {
        // The QR payload is the document id with the "TSDS:" prefix. The code is drawn as a square
        // filling the dialog width.
        val payload = "TSDS:$docId"
        AlertDialog(
            onDismissRequest = { showCode.value = false },
            confirmButton = {
                TextButton(onClick = { showCode.value = false }) { Text(strings.close) }
            },
            title = { Text(tr.codeTitle) },
            text = { QrCode(payload, Modifier.fillMaxWidth().aspectRatio(1f)) }
        )
    }
    // Item search dialog. Pressing Done runs resolver.find in a coroutine, stores the result as
    // pendingItem and closes the dialog, so the next scan is resolved against that item.
    if (showAddItem.value) {
        AlertDialog(
            onDismissRequest = { showAddItem.value = false },
            confirmButton = {
                TextButton(onClick = { showAddItem.value = false }) { Text(strings.close) }
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            title = { Text(tr.addItemTitle) },
            text = {
                val query = remember { mutableStateOf("") }
                OutlinedTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        scope.launch {
                            pendingItem.value = resolver.find(query.value)
                            showAddItem.value = false
                        }
                    }),
                    singleLine = true
                )
            },
            properties = DialogProperties()
        )
    }
    // Kit dialog. On confirm it clears the kit, sends the raw quantity texts to vm.countKit with
    // the current cell, and clears pendingItem.
    val kitValue = kit.value
    if (kitValue != null) {
        KitQuantityDialog(
            ctx, tr, kitValue, state.itemsById,
            onDismiss = { kit.value = null },
            onConfirm = { quantities ->
                kit.value = null
                scope.launch { runGuarded(ctx, message) { vm.countKit(kitValue, quantities, cell.value) } }
                pendingItem.value = null
            }
        )
    }
    // Submission runs only after this confirmation. The dialog closes before vm.submit starts.
    if (confirmSubmit.value) {
        AlertDialog(
            onDismissRequest = { confirmSubmit.value = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmSubmit.value = false
                    scope.launch { runGuarded(ctx, message) { vm.submit() } }
                }) { Text(strings.ok) }
            },
            dismissButton = {
                TextButton(onClick = { confirmSubmit.value = false }) { Text(strings.cancel) }
            },
            text = { Text(strings.submitQuestion) }
        )
    }
    // Confirmation for setting the remaining items to zero. The question shows how many of them
    // still have stock on the books.
    if (confirmZero.value) {
        // Liczba pozostałych pozycji, które mają niezerowy stan księgowy
        val nonZero = state.remainingItems.count { abs(state.bookQuantities[it.id] ?: 0.0) > 1e-09 }
        AlertDialog(
            onDismissRequest = { confirmZero.value = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmZero.value = false
                    scope.launch { runGuarded(ctx, message) { vm.zeroRemaining() } }
                }) { Text(tr.confirm) }
            },
            dismissButton = {
                TextButton(onClick = { confirmZero.value = false }) { Text(strings.cancel) }
            },
            text = { Text(StocktakeStrings.format(tr.zeroQuestion, "n" to nonZero)) }
        )
    }
}

/**
 * Lists open stocktake documents and creates a new one. The settings used for a new document come
 * from the config flags and the cell layout.
 */
@Composable
fun StocktakeListScreen(ctx: SessionState, tr: StocktakeStrings, vm: StocktakeViewModel, state: StocktakeState) {
    val strings = ctx.strings
    val scope = rememberCoroutineScope()
    val configState = ctx.meta.collectAsState()
    val flags = configState.value?.flags
    // Blind counting is on unless the flags exist and say otherwise.
    val blind = flags?.bool("stocktake.blind", true) ?: true
    // Keyed on flags, so new flags reset the count rule to the configured value, with "sum-zones"
    // as the default.
    val countRule = remember(flags) {
        mutableStateOf(flags?.string("stocktake.countRule", "sum-zones") ?: "sum-zones")
    }
    // Scope, zones and note start as "full", empty and empty. They are sent to vm.create as they
    // are.
    val scopeMode = remember { mutableStateOf("full") }
    val zones = remember { mutableStateListOf<String>() }
    val note = remember { mutableStateOf("") }
    val creating = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val store = ctx.actor
    val documentsFlow = remember(store) { ctx.documents.observeDocuments(store) }
    val documents = documentsFlow.collectAsState(initial = emptyList()).value
    // Only stocktake documents whose status is OPEN or SUBMITTED are listed, compared by their
    // wire strings.
    val openDocuments = documents.filter { doc ->
        doc.type == DocumentType.STOCKTAKE.wire &&
            (doc.status == DocumentStatus.OPEN.wire || doc.status == DocumentStatus.SUBMITTED.wire)
    }
    // Cells count as disabled when no flags are loaded yet.
    val cellsEnabled = flags != null && flags.bool("cells.enabled", false)
    val layoutJson = configState.value?.layoutJson
    // Kody komórek z layoutu konfiguracji (bez zarchiwizowanych); błędny JSON = brak komórek
    val cells = remember(layoutJson) {
        // JSON that fails to parse, or whose root is not an object, gives no cells. Example:
        // {"cells":[{"code":"A1"},{"code":"B2","archived":true},5]} gives ["A1"], because the
        // archived entry and the non-object are dropped.
        val raw = configState.value?.layoutJson
        val root = runCatching {
            if (raw == null) null else StocktakeJson.json.parseToJsonElement(raw) as? JsonObject
        }.getOrNull()
        (root?.get("cells") as? JsonArray)?.mapNotNull { element ->
            val entry = element as? JsonObject
            if (entry != null && StocktakeJson.flag("archived", entry) != true) {
                (entry["code"] as? JsonPrimitive)?.contentOrNull
            } else {
                null
            }
        } ?: emptyList()
    }
    // The only top-bar action asks the sync layer for a sync.
    TsdScaffold(strings.stocktakeTitle, {
        TextButton(onClick = { ctx.sync.requestSync() }) { Text(strings.sync) }
    }, null) {
        LazyColumn(Modifier.fillMaxSize()) {
            // Tapping a document opens it through vm.open, which changes state.docId and makes
            // StocktakeScreen switch to the document screen.
            items(openDocuments) { doc ->
                InfoRow(doc.title, doc.status, "tsd-stocktake-doc") { vm.open(doc) }
            }
            item {
                // creating disables the button while vm.create runs and is reset after runGuarded
                // returns. With cells enabled, the layout cell codes are sent in place of the
                // zones list.
                Button(
                    onClick = {
                        creating.value = true
                        scope.launch {
                            runGuarded(ctx, message) {
                                vm.create(
                                    scopeMode.value, countRule.value, blind,
                                    if (cellsEnabled) cells else zones.toList(), note.value
                                )
                            }
                            creating.value = false
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    enabled = !creating.value
                ) { Text(tr.newStocktake) }
            }
        }
    }
}

/**
 * Entry point. It picks the strings, owns the view model, starts its background work, and switches
 * between the list and document screens on state.docId.
 */
@Composable
fun StocktakeScreen(ctx: SessionState) {
    val language = ctx.language
    val tr = remember(language) {
        val supported = StocktakeStrings.SUPPORTED
        // Example: "pt_BR" becomes "pt-br" and then "pt". A null language becomes "", which picks
        // the default English strings.
        val code = (language?.lowercase(Locale.ROOT)?.replace('_', '-') ?: "").substringBefore('-')
        // Aliasy starych kodów języków (nb/nn → no, iw → he, in → id)
        val found = when (code) {
            "", "en" -> StocktakeStrings()
            "ru" -> BuiltInStrings.ru
            "ka" -> BuiltInStrings.ka
            "nb", "nn" -> Translations.byLanguage["no"]
            "iw" -> Translations.byLanguage["he"]
            "in" -> Translations.byLanguage["id"]
            else -> Translations.byLanguage[code]
        }
        // Any language with no translation falls back to the default strings.
        found ?: StocktakeStrings()
    }
    // A new view model is made only when the session or the actor changes. It gets requestSync as
    // its sync trigger and a lambda that flushes sync.
    val vm = remember(ctx.session, ctx.actor) {
        StocktakeViewModel(ctx.actor, ctx.documents, ctx.api, ctx.warehouseId, ctx.sync::requestSync) {
            ctx.sync.flush()
        }
    }
    val state = vm.state.collectAsState()
    val online = ctx.online.collectAsState()
    // Observation starts once per view model instance.
    LaunchedEffect(vm) { vm.observe(ctx) }
    // Reloads when the view model or the open document changes. The online flag passed in is the
    // value at that moment.
    LaunchedEffect(vm, state.value.docId) { vm.reload(state.value.docId, online.value) }
    val isOnline = online.value
    // Keyed on the online value, so it runs each time connectivity changes. Pending work is
    // flushed only when the new value is online.
    LaunchedEffect(isOnline) {
        if (online.value) vm.flushPending()
    }
    if (state.value.docId == null) {
        StocktakeListScreen(ctx, tr, vm, state.value)
    } else {
        StocktakeDocumentScreen(ctx, tr, vm, state.value, online.value)
    }
}

/**
 * Count pane. It has a scan field with an optional quantity field, a progress line and the counted
 * lines sorted by name. Scan text and quantity are owned by the caller and passed in with their
 * change callbacks.
 */
@Composable
fun CountPane(
    ctx: SessionState,
    tr: StocktakeStrings,
    vm: StocktakeViewModel,
    state: StocktakeState,
    closed: Boolean,
    awaitingRecount: Boolean,
    scanText: String,
    onScanTextChange: (String) -> Unit,
    qtyText: String,
    onQtyChange: (String) -> Unit,
    showQty: Boolean,
    input: ScanInputController,
    onOpenCode: () -> Unit,
    onItemClick: (StocktakeItem) -> Unit
) {
    val strings = ctx.strings
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Focus changes are reported to ctx.setKeyboardFocus. Done hands the text and the change
        // callback to input.submit, which decides what to do with the code.
        OutlinedTextField(
            value = scanText,
            onValueChange = onScanTextChange,
            modifier = Modifier.weight(1f).testTag("tsd-scan-input").onFocusChanged { ctx.setKeyboardFocus(it.isFocused) },
            enabled = !closed,
            label = { Text(strings.scanLabel) },
            placeholder = { Text(strings.scanHint) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { input.submit(scanText, onScanTextChange) }),
            singleLine = true
        )
        if (showQty) {
            Spacer(Modifier.width(8.dp))
            // Keystrokes other than digits, '.' and ',' are removed before reaching the caller.
            // Example: "1a,5" becomes "1,5".
            OutlinedTextField(
                value = qtyText,
                onValueChange = { value -> onQtyChange(value.filter { it.isDigit() || it == '.' || it == ',' }) },
                modifier = Modifier.width(120.dp).testTag("tsd-qty-stepper").onFocusChanged { ctx.setKeyboardFocus(it.isFocused) },
                enabled = !closed,
                label = { Text(strings.qtyLabel) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true
            )
        }
    }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val lineCount = state.lines.size
        val planned = state.plannedItems
        // With planned items, progress is counted minus remaining out of planned. Example: 10
        // planned and 3 remaining shows 7 of 10. Without a plan it shows the number of lines.
        val progress = if (planned.isNotEmpty()) {
            StocktakeStrings.format(
                tr.progressDoneTotal,
                "done" to (planned.size - state.remainingItems.size),
                "total" to planned.size
            )
        } else {
            StocktakeStrings.format(tr.progressCount, "n" to lineCount)
        }
        Text(progress, Modifier.weight(1f).testTag("tsd-stocktake-progress"), fontWeight = FontWeight.SemiBold)
        TextButton(onClick = onOpenCode, enabled = !closed) { Text(strings.code) }
    }
    HorizontalDivider()
    // Pozycje już policzone; towar spoza słownika dostaje zastępczy opis
    val lines = ArrayList<StocktakeItem>()
    for (id in state.counted.keys) {
        lines.add(state.itemsById[id] ?: StocktakeItem(id, id, "pcs", null, null, null, false))
    }
    // Sorting is by name. Placeholder items use their id as the name, so they sort among the
    // others by id.
    val sorted = lines.sortedWith(compareBy { it.name })
    LazyColumn(Modifier.fillMaxSize()) {
        items(sorted) { item ->
            InfoRow(
                item.name,
                formatQuantity(state.counted[item.id] ?: 0.0) + " " + item.unit,
                "tsd-stocktake-line",
                if (closed) null else ({ onItemClick(item) })
            )
        }
    }
}

/**
 * Lets the user tick planned items and send them for a recount. The ticked ids are passed to
 * onSend.
 */
@Composable
fun RecountSelection(
    tr: StocktakeStrings,
    vm: StocktakeViewModel,
    state: StocktakeState,
    closed: Boolean,
    online: Boolean,
    onItemClick: (StocktakeItem) -> Unit,
    onSend: (List<String>) -> Unit
) {
    // This branch covers states outside the awaitingRecount condition of the caller.
    if (!state.submitted || state.recountOpen) {
        Text(tr.closedNotice, Modifier.padding(16.dp))
        return
    }
    // Ticks are kept by item id. Only ids set to true are sent, and the map is cleared after
    // sending so the next round starts empty.
    val selected = remember { mutableStateMapOf<String, Boolean>() }
    val chosen = selected.filter { it.value }.keys.toList()
    // The send button appears only when a recount may be sent and the document is open. It is
    // enabled only when online with at least one item ticked.
    if (state.canSendRecount && !closed) {
        Button(
            onClick = {
                onSend(chosen)
                selected.clear()
            },
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).testTag("tsd-stocktake-recount-send"),
            enabled = online && chosen.isNotEmpty()
        ) { Text(StocktakeStrings.format(tr.sendRecount, "n" to chosen.size)) }
    }
    LazyColumn(Modifier.fillMaxSize()) {
        // Tapping a row toggles its tick, shown as a check mark in the subtitle. Rows cannot be
        // tapped once the document is closed.
        items(state.plannedItems) { item ->
            val checked = selected[item.id] == true
            InfoRow(
                item.name,
                if (checked) "✓" else null,
                "tsd-stocktake-recount-item",
                if (closed) null else ({ selected[item.id] = !checked })
            )
        }
    }
}

/**
 * Camera scanner that asks for the CAMERA permission itself. It shows the scanner once permission
 * is granted, and a notice once it is denied.
 */
@Composable
fun CameraScanPane(
    ctx: SessionState,
    target: ScanTarget,
    modifier: Modifier,
    continuous: Boolean = false,
    onDetected: ((String) -> Unit)? = null,
    onScan: (String) -> Unit
) {
    val context = LocalContext.current
    // Permission is checked once, on first composition. Later changes arrive only through the
    // launcher result.
    val granted = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        )
    }
    val denied = remember { mutableStateOf(false) }
    // The permission result sets both flags, so a denial shows the notice and a later grant hides
    // it.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        granted.value = ok
        denied.value = !ok
    }
    // The system prompt is launched once, when the pane enters composition without permission.
    LaunchedEffect(Unit) {
        if (!granted.value) launcher.launch(Manifest.permission.CAMERA)
    }
    if (granted.value) {
        val config = remember(ctx.language) { CameraConfigs.forLanguage(ctx.language) }
        // Without an onDetected callback, detections are forwarded to onScan. The wrapper is
        // remembered per onScan so it stays the same between recompositions.
        val detected = onDetected ?: remember(onScan) { { code: String -> onScan(code) } }
        CameraScanner(config, onScan, modifier, target, continuous, onDetected = detected)
    } else if (denied.value) {
        Text(ctx.strings.cameraDenied, Modifier.padding(16.dp), color = AppColors.error)
    }
}

/**
 * A list row with a title and an optional dimmed subtitle. It is clickable only when onClick is
 * not null, which is how the panes make rows read-only for closed documents.
 */
@Composable
fun InfoRow(title: String, subtitle: String?, tag: String, onClick: (() -> Unit)?) {
    val base = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    Column(base.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag(tag)) {
        Text(title, style = MaterialTheme.typography.bodyLarge)
        if (subtitle != null) {
            Text(
                subtitle,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Draws payload as a QR code scaled to the smaller side of the modifier's area. Nothing is drawn
 * if encoding fails.
 */
@Composable
fun QrCode(payload: String, modifier: Modifier) {
    // Macierz modułów kodu QR [wiersz][kolumna]; null gdy kodowanie się nie powiodło
    val matrix = remember(payload) {
        runCatching {
            // Asking for a 0×0 size lets the writer return its smallest matrix, one entry per
            // module including the 2-module margin. That matrix is then copied into rows of
            // booleans.
            val bits = QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 2))
            Array(bits.height) { y -> BooleanArray(bits.width) { x -> bits.get(x, y) } }
        }.getOrNull()
    }
    // A failed encode leaves an empty composable.
    if (matrix == null) return
    Canvas(modifier) {
        // Modules are square, sized from the smaller canvas side divided by the row count.
        // Example: 300 px and 29 rows gives about 10.34 px per module. Only dark modules are
        // painted; the background shows through.
        val cellSize = size.minDimension / matrix.size
        for (y in matrix.indices) {
            for (x in matrix[y].indices) {
                if (matrix[y][x]) {
                    drawRect(Color.Black, topLeft = Offset(x * cellSize, y * cellSize), size = Size(cellSize, cellSize))
                }
            }
        }
    }
}

/**
 * Lists every planned item with its counted quantity, showing 0 for items not counted yet. Tapping
 * a row calls onEdit unless the document is closed.
 */
@Composable
fun CountedLinesPane(
    ctx: SessionState,
    tr: StocktakeStrings,
    vm: StocktakeViewModel,
    state: StocktakeState,
    closed: Boolean,
    online: Boolean,
    onEdit: (StocktakeItem) -> Unit,
    onExtra: (StocktakeItem) -> Unit
) {
    val scope = rememberCoroutineScope()
    LazyColumn(Modifier.fillMaxSize()) {
        items(state.plannedItems) { item ->
            InfoRow(
                item.name,
                formatQuantity(state.counted[item.id] ?: 0.0),
                "tsd-stocktake-line",
                if (closed) null else ({ onEdit(item) })
            )
        }
    }
}

/**
 * Lists the items not counted yet. While a recount is open it offers a button to set them to zero;
 * the caller confirms before doing it.
 */
@Composable
fun RemainingItemsPane(
    tr: StocktakeStrings,
    state: StocktakeState,
    closed: Boolean,
    online: Boolean,
    onItemClick: (StocktakeItem) -> Unit,
    onZero: () -> Unit
) {
    // The zero button appears only during an open recount of an open document with items left.
    if (state.recountOpen && !closed && state.remainingItems.isNotEmpty()) {
        OutlinedButton(
            onClick = onZero,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).testTag("tsd-stocktake-zero")
        ) { Text(tr.zeroRemaining) }
    }
    LazyColumn(Modifier.fillMaxSize()) {
        items(state.remainingItems) { item ->
            InfoRow(item.name, null, "tsd-stocktake-remaining", if (closed) null else ({ onItemClick(item) }))
        }
    }
}

/**
 * Handles one hardware scan. It parses the code, resolves it against the document and the pending
 * item, then updates the count, the current cell or the message line. Each branch gives audible or
 * haptic feedback through ctx.feedback, and after every handled scan the view model is refreshed.
 */
suspend fun handleScan(
    closed: Boolean,
    ctx: SessionState,
    resolver: ScanResolver,
    strings: TsdStrings,
    tr: StocktakeStrings,
    scope: CoroutineScope,
    pendingItem: MutableState<StocktakeItem?>,
    vm: StocktakeViewModel,
    state: StocktakeState,
    message: MutableState<Pair<String, Boolean>?>,
    qtyItem: MutableState<StocktakeItem?>,
    flags: FeatureFlags?,
    qty: MutableState<String>,
    cell: MutableState<String?>,
    scan: RawScan
) {
    // A closed document, or an open add-item dialog, rejects the scan before parsing, and no
    // refresh is started.
    if (closed) {
        ctx.feedback(ObveRen.BLOCKED)
        return
    }
    // The code is parsed with the session's scan config and resolved with pendingItem as context.
    val parsed = scan.parse(ctx.scanConfig())
    when (val result = resolver.resolve(parsed, pendingItem.value)) {
        is ItemMatch -> runGuarded(ctx, message) {
            // takeQuantity sets the field back to "1" before the count is saved, so a failed save
            // still uses up the typed quantity.
            val amount = takeQuantity(flags, qty)
            vm.addCount(result.item, amount, cell.value, parsed)
            pendingItem.value = null
            ctx.feedback(ObveRen.OK)
        }
        is KitMatch -> runGuarded(ctx, message) {
            // Kits use the same quantity field. pendingItem is left as it is here.
            vm.addKit(result, takeQuantity(flags, qty))
            ctx.feedback(ObveRen.OK)
        }
        is AmbiguousMatch -> {
            ctx.feedback(ObveRen.BLOCKED)
            message.value = TsdStrings.format(strings.ambiguousMatch, "name" to result.names.joinToString()) to true
        }
        NotInDocument -> {
            ctx.feedback(ObveRen.BLOCKED)
            message.value = StocktakeStrings.format(tr.notInDocument, "n" to 1) to true
        }
        is NonItemCode -> when (result.code.kind) {
            // A cell code changes only the current cell. Its parsed value is preferred, with the
            // raw text used when there is none.
            ScanKind.CELL -> {
                val code = result.code
                cell.value = code.value ?: code.raw
                ctx.feedback(ObveRen.OK)
            }
            else -> {
                ctx.feedback(ObveRen.BLOCKED)
                message.value = strings.wrongCodeType to true
            }
        }
        NoMatch -> {
            ctx.feedback(ObveRen.BLOCKED)
            message.value = strings.notFound to true
        }
    }
    // The refresh runs in its own coroutine so it does not hold up the scan collector. It runs
    // after both matched and rejected scans.
    scope.launch { vm.refresh() }
}

// Ilość z pola (tylko gdy ręczna ilość jest dozwolona) lub 1; pole wraca do "1" po każdym skanie
fun takeQuantity(flags: FeatureFlags?, qty: MutableState<String>): Double {
    // Examples: with flags null or manual quantity allowed, "2,5" gives 2.5, and "0" or "abc" give
    // 1.0. With manual quantity off, the field is ignored and 1.0 is returned.
    var result = 1.0
    if (flags == null || flags.manualQuantity()) {
        val parsed = qty.value.replace(',', '.').toDoubleOrNull()?.takeIf { it > 0.0 }
        if (parsed != null) {
            result = parsed
        }
    }
    qty.value = "1"
    return result
}

/**
 * Turns a sync outcome into a short string code. A failure keeps its own code; the other outcomes
 * map to fixed words.
 */
fun syncOutcomeCode(outcome: SyncOutcome): String = when (outcome) {
    is SyncFailed -> outcome.code
    is SyncNetworkError -> "network"
    SyncUnauthorized -> "unauthorized"
    is SyncSucceeded -> "ok"
}

/**
 * Reads content-URI triggers from bytes. The layout is an int count, then for each trigger a UTF
 * URI string and a descendants boolean, in that order. Empty input gives an empty set.
 */
fun triggersFromBytes(bytes: ByteArray): LinkedHashSet<Constraints.ContentUriTrigger> {
    val set = LinkedHashSet<Constraints.ContentUriTrigger>()
    if (bytes.isEmpty()) {
        return set
    }
    ByteArrayInputStream(bytes).use { stream ->
        try {
            // If an IOException is thrown partway, the stack trace is printed and the triggers
            // already read are kept. LinkedHashSet keeps them in stream order and drops
            // duplicates.
            ObjectInputStream(stream).use { input ->
                val count = input.readInt()
                for (i in 0 until count) {
                    val uri = Uri.parse(input.readUTF())
                    val descendants = input.readBoolean()
                    set.add(Constraints.ContentUriTrigger(uri, descendants))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return set
}

/**
 * 0 maps to EXPONENTIAL and 1 to LINEAR; any other value throws.
 */
fun backoffPolicyOf(value: Int): BackoffPolicy = when (value) {
    0 -> BackoffPolicy.EXPONENTIAL
    1 -> BackoffPolicy.LINEAR
    else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
}

/**
 * Values 0 to 4 map directly. 5 is accepted only on SDK 30 and above.
 */
fun networkTypeOf(value: Int): NetworkType = when (value) {
    0 -> NetworkType.NOT_REQUIRED
    1 -> NetworkType.CONNECTED
    2 -> NetworkType.UNMETERED
    3 -> NetworkType.NOT_ROAMING
    4 -> NetworkType.METERED
    else -> {
        // Any value other than 5, or 5 below SDK 30, throws instead of mapping.
        if (Build.VERSION.SDK_INT < 30 || value != 5) {
            throw IllegalArgumentException("Could not convert $value to NetworkType")
        }
        NetworkType.TEMPORARILY_UNMETERED
    }
}

/**
 * 0 keeps the request as non-expedited work and 1 drops it; any other value throws.
 */
fun outOfQuotaPolicyOf(value: Int): OutOfQuotaPolicy = when (value) {
    0 -> OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
    1 -> OutOfQuotaPolicy.DROP_WORK_REQUEST
    else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
}

/**
 * Integer codes 0 to 5 in WorkInfo.State order from ENQUEUED to CANCELLED. workStateToInt is the
 * exact inverse.
 */
fun workStateOf(value: Int): WorkInfo.State = when (value) {
    0 -> WorkInfo.State.ENQUEUED
    1 -> WorkInfo.State.RUNNING
    2 -> WorkInfo.State.SUCCEEDED
    3 -> WorkInfo.State.FAILED
    4 -> WorkInfo.State.BLOCKED
    5 -> WorkInfo.State.CANCELLED
    else -> throw IllegalArgumentException("Could not convert $value to State")
}

/**
 * The when covers every state, so this never throws, and workStateOf(workStateToInt(s)) returns s.
 */
fun workStateToInt(state: WorkInfo.State): Int = when (state) {
    WorkInfo.State.ENQUEUED -> 0
    WorkInfo.State.RUNNING -> 1
    WorkInfo.State.SUCCEEDED -> 2
    WorkInfo.State.FAILED -> 3
    WorkInfo.State.BLOCKED -> 4
    WorkInfo.State.CANCELLED -> 5
}
