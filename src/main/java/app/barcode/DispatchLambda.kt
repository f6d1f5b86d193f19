/*
 * Bundles many unrelated UI actions into one no-argument function object: the branch number fixed
 * at construction selects a case in invoke, and the four captured values are cast to whatever that
 * case expects. The cases cover camera scan delivery, launching view-model coroutines, screen
 * navigation, putaway planning, catalog, inventory and receipt edits, a phone call handoff,
 * printer discovery and setup, and modifier selection. Each case works only on the states, scopes
 * and callbacks it was given, so the caller decides which objects are shared between cases and
 * screens. Two cases return a value; the rest return Unit.
 */
package app.barcode

import android.content.Context
import android.content.Intent
import android.os.Build
import android.telecom.TelecomManager
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.api.ApiClient
import barcode.gs1.InputSource
import app.catalog.Catalog
import app.catalog.CatalogItem
import app.destinations.Destination
import app.dial.DialerType
import app.dial.EMERGENCY_NUMBER_PATTERN
import app.dial.InstalledPhone
import app.dial.KNOWN_EMERGENCY_NUMBERS
import app.dial.Plan
import app.dial.SIP_PHONE_PACKAGES
import app.dial.cleanExtra
import app.dial.dialIntent
import app.dial.startSafely
import app.dial.strings.HandoffLocales
import app.dial.strings.HandoffTranslations
import app.draw.ScanEvent
import app.inventory.CloseSessionJob
import app.inventory.InventoryLine
import app.inventory.InventoryUiState
import app.inventory.InventoryViewModel
import app.inventory.SetQuantityJob
import app.lambdas.ContextLambda
import app.lines.LinesUiState
import app.lines.LinesViewModel
import app.model.Task
import app.model.TaskLine
import app.nav.Screen
import app.orders2.Order
import app.orders.OrderContact
import app.pos.ModifierGroup
import app.pos.ModifierOption
import app.pos.PosProduct
import app.pos.PosVariant
import app.pos.SelectionResult
import app.pos.selectionLimits
import app.printer.PrinterDiscoveryJob
import app.printer.config.PrinterConfig
import app.printer.config.PrinterConnection
import app.printer.savePrinter
import app.printer.store.PrinterStore
import app.receiving.ReceiptDraft
import app.receiving.ReceiptLine
import app.receiving.ReceiptViewModel
import app.shell.ScreenHost
import app.tsd.CellsLoadJob
import app.tsd.CellsScreenJob
import app.tsd.CellsUiState
import app.tsd.CellsViewModel
import app.tsd.PutawayPlan
import app.tsd.TaskAction
import app.tsd.TaskActionJob
import app.tsd.TaskHostJob
import app.tsd.TaskScreenJob
import app.tsd.TaskViewModel
import app.tsd.roundQuantity
import app.util.parseQuantities
import app.util.pendingPutaway
import java.io.Serializable
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mb.I_2
import mb.J
import app.dispatch2.S1_2
import app.dispatch2.Y0
import app.dispatch2.f0_2
import q0.P_2
import q1.l_2
import u1.n_2
import u1.p_2
import V.F_2
import V.G_2
import V.d0_2

/**
 * Several callbacks in one class: [branch] picks the one that runs, the other
 * properties hold the values it captured.
 */
class DispatchLambda private constructor(
    val branch: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : () -> Any {

    /**
     * Stores the Serializable argument in the second slot and leaves the other values in the slots
     * their names give.
     */
    constructor(branch: Int, serializable: Serializable, first: Any?, third: Any?, fourth: Any?) :
        this(branch, first, serializable, third, fourth)

    /**
     * Lets callers pass third before second; the Boolean is not stored anywhere.
     */
    constructor(branch: Int, first: Any?, third: Any?, second: Any?, fourth: Any?, flag: Boolean) :
        this(branch, first, second, third, fourth)

    /**
     * Takes the branch last and second after fourth, then reorders everything into the primary
     * constructor.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, second: Any?, branch: Int) :
        this(branch, first, second, third, fourth)

    /**
     * Has the same argument order as the previous overload but requires fourth to be a
     * MutableState, so it is the more specific overload when a typed state is passed there.
     */
    constructor(first: Any?, fourth: MutableState<*>, third: Any?, second: Any?, branch: Int) :
        this(branch, first, second, third, fourth)

    /**
     * Builds branch 9 with no branch argument: the String goes to second, the callback to third,
     * and the two states to first and fourth.
     */
    constructor(second: String, third: (Any?) -> Any?, first: MutableState<*>, fourth: MutableState<*>) :
        this(9, first, second, third, fourth)

    /**
     * Takes fourth first as a MutableState and the branch last.
     */
    constructor(fourth: MutableState<*>, first: Any?, third: Any?, second: Any?, branch: Int) :
        this(branch, first, second, third, fourth)

    /**
     * Each case casts its captured values without checks, so a value of the wrong class fails with
     * ClassCastException when the object is invoked, not when it is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Any branch not listed below, including negative numbers and numbers above 22, runs the
        // final selection-result case.
        return when (branch) {
    0 -> {
                val collector = first as BarcodeCollector
                // The barcodes are read first. The collector's buffer and delivery-time records
                // are then cleared and the shown detections emptied, before the callback gets the
                // batch; three pending barcodes become three CAMERA events with sequenceInBatch 0,
                // 1 and 2, each tagged with the reader id held in second.
                val barcodes = collector.pendingBarcodes()
                collector.barcodeBuffer.clear()
                collector.lastDeliveredAtMs.clear()
                (fourth as MutableState<List<DetectedBarcode>>).value = emptyList()
                (third as (List<ScanEvent>) -> Unit)(
                    barcodes.mapIndexed { index, it ->
                        // sequenceInBatch holds the position of the event in the batch, starting
                        // at 0. The timestamp is taken at delivery, not at
                        // detection.
                        ScanEvent(
                            raw = it.rawValue,
                            symbology = it.symbology,
                            source = InputSource.CAMERA,
                            timestampMs = System.currentTimeMillis(),
                            readerId = second as String,
                            vendorHint = "ml-kit",
                            sequenceInBatch = index
                        )
                    }
                )
                Unit
            }
    1 -> {
                val animationState = third as G_2
                // Work is done only when first or fourth differs from the pair already stored;
                // both are then stored together and the other fields reset, so repeated calls with
                // the same pair change nothing.
                if (first != animationState.A || fourth != animationState.B) {
                    animationState.A = first
                    animationState.B = fourth
                    animationState.L = d0_2(second as F_2, animationState.C, first, fourth, null)
                    animationState.Y.b.value = true
                    animationState.M = false
                    animationState.Q = true
                }
                Unit
            }
    2 -> {
                val req = I_2()
                // The target joins the client's base URL and the path in second with one slash,
                // and the token in third is sent after "Bearer ".
                req.i("${(first as ApiClient).baseUrl}/${second as String}")
                req.a("Content-Type", "application/json")
                req.a("Authorization", "Bearer ${third as String}")
                val body = fourth as ByteArray
                ob.f_2.a(body.size.toLong(), 0L, body.size.toLong())
                req.g(ob.d_2(ApiClient.JSON, body.size, body, 0))
                // This case returns the value built from the request instead of Unit.
                J(req)
            }
    3 -> {
                (first as CoroutineScope).launch(
                    block = CellsScreenJob(third as CellsViewModel, second as Screen, fourth as MutableState<Any?>, null)
                )
                Unit
            }
    4 -> {
                (fourth as MutableState<Boolean>).value = true
                (first as CoroutineScope).launch(
                    block = CellsLoadJob(third as CellsViewModel, second as MutableState<Any?>, fourth, null)
                )
                Unit
            }
    5 -> {
                (first as CoroutineScope).launch(
                    block = TaskActionJob(third as CellsViewModel, fourth as Task, second as TaskAction, null)
                )
                Unit
            }
    6 -> {
                (fourth as MutableState<Boolean>).value = false
                (first as CoroutineScope).launch(
                    block = TaskHostJob(third as TaskViewModel, second as ScreenHost, null)
                )
                Unit
            }
    7 -> {
                val newValue = fourth as MutableState<Boolean>
                // The flag is toggled first and its new value decides the result: on publishes the
                // route with a cell argument paired with false, off publishes null. A missing cell
                // code becomes an empty argument.
                newValue.value = !newValue.value
                (second as MutableState<Pair<String, Boolean>?>).value = if (newValue.value) {
                    Pair(
                        Screen.withArgs(
                            (first as Screen).route,
                            "cell" to ((third as State<CellsUiState>).value.cellCode ?: "")
                        ), false
                    )
                } else {
                    null
                }
                Unit
            }
    8 -> {
                (first as CoroutineScope).launch(
                    block = TaskScreenJob(third as TaskViewModel, second as Screen, fourth as MutableState<Any?>, null)
                )
                Unit
            }
    9 -> {
                val task = (first as State<Task?>).value
                // Parsed allocations win when any usable entry remains; keys starting with "?" and
                // amounts at or below 1e-9 are dropped. Only when nothing is left are the task
                // lines used instead.
                val positives = parseQuantities(task?.allocations).entries.filter { !it.key.startsWith("?") }
                    .filter { it.value.toDouble() > 1e-9 }.associate { it.key to it.value }
                    .ifEmpty {
                        ((fourth as State<List<TaskLine>>).value).filterNot {
                            // Lines with no cell or with status "rejected" are skipped, the rest
                            // are summed per cell and rounded. Example: cell A with 2 and 3 and
                            // cell B with 0 give A mapped to the rounded 5 and no entry for B.
                            it.cellCode == null || it.status == "rejected"
                        }.groupBy { it.cellCode!! }.mapValues { (_, v) ->
                            roundQuantity(v.sumOf { it.quantity.toDouble() })
                        }.filterValues { it > 1e-9 }
                    }
                // The plan is stored in the shared pendingPutaway before the navigation callback
                // runs.
                pendingPutaway = PutawayPlan(second as String, positives)
                (third as (Destination) -> Unit)(Destination.PUTAWAY)
                Unit
            }
    10 -> {
                (fourth as MutableState<Boolean>).value = false
                val curUi = first as MutableState<LinesUiState>
                // The selection is cleared in the state first, so the value saved under the host
                // key already has an empty selection.
                curUi.value = curUi.value.copy(selectedIds = emptyList())
                (third as LinesViewModel).uiStateStore.save((second as ScreenHost).key, curUi.value)
                Unit
            }
    11 -> {
                val item = third as CatalogItem
                // An item with no variants is handed straight to the callback with null; otherwise
                // it is kept in the state and the callback is not called.
                if ((first as Catalog).variantsOf(item.id).isEmpty()) {
                    (second as (CatalogItem, Any?) -> Unit)(item, null)
                } else {
                    (fourth as MutableState<CatalogItem?>).value = item
                }
                Unit
            }
    12 -> {
                // This case returns a new MutableState rather than Unit. The text stays empty when
                // ms is null or formatting yields null, and the cursor starts at offset 0.
                val ms = first as Long?
                var text = ""
                if (ms != null) {
                    val formatted = S1_2.A(ms, (fourth as Y0).c, second as Locale, (third as f0_2).a)
                    if (formatted != null) {
                        text = formatted
                    }
                }
                mutableStateOf(TextFieldValue(text, TextRange(0, 0)), P_2.L)
            }
    13 -> {
                // With an active session, pending work is cancelled before the close job is
                // launched; without one, the action only navigates back.
                if ((second as State<InventoryUiState>).value.activeSession != null) {
                    val inventory = first as InventoryViewModel
                    inventory.cancelPending()
                    (third as CoroutineScope).launch(block = CloseSessionJob(inventory, null))
                } else {
                    (fourth as ScreenHost).onBack()
                }
                Unit
            }
    14 -> {
                val strategy = fourth as MutableState<String>
                // Only text that parses as an Int launches the job: "12" sets 12, "-3" sets -3,
                // while "2.5" or an empty string does nothing.
                strategy.value.toIntOrNull()?.let { quantity ->
                    (first as CoroutineScope).launch(
                        block = SetQuantityJob(third as InventoryViewModel, second as InventoryLine, quantity, null)
                    )
                }
                Unit
            }
    15 -> {
                val p = third as OrderContact
                // Throws NullPointerException when the contact has no phone.
                val tel = p.phone!!
                val orderRef = fourth as Order
                val tzId = orderRef.locationId
                val sessionId = "order:${orderRef.id}"
                val ctx = first as Context
                // Build suffixes are removed before matching, so a package ending ".crm.debug"
                // still gives "crm". The checks run in order, and ".courier" matches anywhere in
                // the name.
                val installingStore = ctx.packageName.removeSuffix(".dev").removeSuffix(".debug")
                    .let { pkg ->
                        when {
                            pkg.endsWith(".crm") -> "crm"
                            pkg.contains(".courier") -> "field"
                            pkg.endsWith(".admin") -> "business"
                            else -> "work"
                        }
                    }
                val packageManager = ctx.packageManager
                // First SIP phone app, other than this one, that handles the call action.
                var installed: InstalledPhone? = null
                // Candidates are tried in list order and the first match ends the loop; this app's
                // own package is never picked.
                for (candidate in SIP_PHONE_PACKAGES) {
                    if (candidate == ctx.packageName) continue
                    // A failed lookup counts as not handling the call action, so that candidate is
                    // skipped instead of aborting the call.
                    val handlesCall = runCatching {
                        packageManager.resolveActivity(
                            Intent("com.example.sipphone.action.CALL").setPackage(candidate), 0
                        ) != null
                    }.getOrDefault(false)
                    if (!handlesCall) continue
                    val info = runCatching { packageManager.getPackageInfo(candidate, 0) }.getOrNull() ?: continue
                    // longVersionCode exists from API 28; older releases fall back to the Int
                    // versionCode.
                    val versionCode = if (Build.VERSION.SDK_INT >= 28) {
                        info.longVersionCode
                    } else {
                        info.versionCode.toLong()
                    }
                    installed = InstalledPhone(candidate, versionCode)
                    break
                }
                val phonePackage = installed?.packageName
                // Called below with the digits; its Boolean? result decides the emergency check.
                val isEmergencyNumber = ContextLambda(11, ctx)
                // A blank phone gives no plan, and then nothing is started at all.
                val number = tel.trim().ifEmpty { null }
                val plan = if (number == null) {
                    null
                } else {
                    // "tel:" and the separators space, dash, parentheses and dot are removed only
                    // for the emergency check; the plans keep the trimmed original number.
                    val digits = number.trim().removePrefix("tel:")
                        .filter { it != ' ' && it != '-' && it != '(' && it != ')' && it != '.' }
                    val emergency = if (EMERGENCY_NUMBER_PATTERN.matches(digits)) {
                        // A leading "+" is dropped; when the check returns null, the built-in list
                        // of known emergency numbers decides instead.
                        digits.removePrefix("+").takeIf {
                            (isEmergencyNumber(it) as Boolean?) ?: (it in KNOWN_EMERGENCY_NUMBERS)
                        }
                    } else {
                        null
                    }
                    when {
                        // Emergency is tested first, so an emergency number never goes to the SIP
                        // app even when one is installed.
                        emergency != null -> Plan(DialerType.EMERGENCY, emergency)
                        phonePackage == null -> Plan(DialerType.SYSTEM_DIALER, number)
                        else -> {
                            // Each extra except the number is added only when cleanExtra returns a
                            // non-null value for it.
                            val extras = buildMap {
                                put("number", number)
                                cleanExtra(p.name)?.let { put("displayName", it) }
                                cleanExtra(second as String?)?.let { put("ownerId", it) }
                                cleanExtra(tzId)?.let { put("locationId", it) }
                                cleanExtra(installingStore)?.let { put("source", it) }
                                cleanExtra(sessionId)?.let { put("sourceRef", it) }
                            }
                            Plan(DialerType.PHONE, number, phonePackage, extras)
                        }
                    }
                }
                if (plan != null) {
                    when (plan.type) {
                        DialerType.EMERGENCY -> {
                            val intent = dialIntent(plan.number)
                            // A failure to read the default dialer leaves the intent unpinned, so
                            // the system picks the handler.
                            val defaultDialer = runCatching {
                                (ctx.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager)
                                    ?.defaultDialerPackage
                            }.getOrNull()
                            // Emergency calls go to the system dialer, never to a SIP phone app.
                            if (defaultDialer != null && !SIP_PHONE_PACKAGES.contains(defaultDialer)) {
                                intent.setPackage(defaultDialer)
                            }
                            startSafely(ctx, intent)
                        }
                        DialerType.PHONE -> {
                            val intent = Intent("com.example.sipphone.action.CALL").setPackage(plan.packageName)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // Every plan extra is copied onto the intent as a String extra.
                            for ((key, value) in plan.extras) {
                                intent.putExtra(key, value)
                            }
                            // If the SIP app cannot be started, the same number is offered to the
                            // system dialer.
                            if (!startSafely(ctx, intent)) {
                                startSafely(ctx, dialIntent(plan.number))
                            }
                        }
                        DialerType.SYSTEM_DIALER -> {
                            // The hint is considered only when the dial intent actually started.
                            if (startSafely(ctx, dialIntent(plan.number))) {
                                val prefs = ctx.applicationContext
                                    .getSharedPreferences("example_phone_handoff", Context.MODE_PRIVATE)
                                // The install hint is shown only once.
                                if (!prefs.getBoolean("install_hint_shown", false)) {
                                    // The flag is written before the toast, so a toast that fails
                                    // is not retried on later calls.
                                    prefs.edit().putBoolean("install_hint_shown", true).apply()
                                    // The language code is cut at '-' or '_' and legacy codes are
                                    // mapped, e.g. "iw" becomes "he" and "nb" or "nn" become "no".
                                    val language = Locale.getDefault().language.lowercase(Locale.ROOT)
                                        .substringBefore('-').substringBefore('_')
                                    val code = when (language) {
                                        "ge" -> "ka"
                                        "in" -> "id"
                                        "iw" -> "he"
                                        "nb", "nn" -> "no"
                                        else -> language
                                    }
                                    // Russian and Georgian use fixed sets; other codes are looked
                                    // up in the translation table and fall back to the default set
                                    // when absent.
                                    val strings = when (code) {
                                        "ru" -> HandoffLocales.RU
                                        "ka" -> HandoffLocales.KA
                                        else -> HandoffTranslations.byLanguage[code] ?: HandoffLocales.DEFAULT
                                    }
                                    // A failure to show the toast is swallowed.
                                    runCatching {
                                        Toast.makeText(ctx.applicationContext, strings.installHint, Toast.LENGTH_LONG)
                                            .show()
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
    16 -> {
                val file = fourth as MutableState<Job?>
                // The previous discovery job is cancelled before the list is cleared, so an old
                // job is no longer referenced by the state once the new one is stored.
                file.value?.cancel()
                val pages = first as SnapshotStateList<Any?>
                pages.clear()
                val scope = second as Context
                // The new job is kept in the same state it receives, so the next call can cancel
                // it.
                file.value = (third as CoroutineScope).launch(block = PrinterDiscoveryJob(scope, pages, file, null))
                Unit
            }
    17 -> {
                val host = fourth as MutableState<String>
                // A port that is not an integer falls back to 9100: host "lp" with port "abc"
                // gives address "lp:9100".
                savePrinter(
                    third as Context,
                    second as PrinterStore,
                    PrinterConfig(
                        host.value,
                        connection = PrinterConnection.TCP,
                        address = "${host.value}:${
                            ((first as MutableState<String>).value.toIntOrNull() ?: 9100)
                        }",
                        allowHeadingAutoScale = false
                    )
                )
                Unit
            }
    18 -> {
                (first as p_2).e(third as () -> Unit, fourth as n_2, second as l_2)
                Unit
            }
    19 -> {
                (first as ScreenHost).onModalChange(false)
                // Each draft line is paired with its entered value; a comma is read as a decimal
                // point, so "2,5" gives 2.5, and a missing or unreadable entry gives 0.0.
                val entered = second as SnapshotStateMap<String, String>
                (third as (List<Pair<ReceiptLine, Double>>) -> Unit)(
                    (fourth as ReceiptDraft).lines.map { line ->
                        line to (entered[line.id]?.replace(',', '.')?.toDoubleOrNull() ?: 0.0)
                    }
                )
                Unit
            }
    20 -> {
                val updated = fourth as MutableState<String?>
                val text = updated.value
                val receipt = first as ReceiptViewModel
                // The note is trimmed and cut to 48 characters; a null or blank note is stored as
                // null. The draft is saved before the dialog flag and the modal are closed.
                receipt.state.update { it.copy(note = text?.trim()?.take(48)?.ifEmpty { null }) }
                receipt.saveDraft()
                (second as MutableState<Boolean>).value = false
                (third as ScreenHost).onModalChange(false)
                Unit
            }
    21 -> {
                (fourth as MutableState<Boolean>).value = false
                (first as (PosProduct, PosVariant) -> Unit)(third as PosProduct, second as PosVariant)
                Unit
            }
    22 -> {
                val group = third as ModifierGroup
                val slotId = group.id
                val printerId = (second as ModifierOption).id
                // An already selected option is removed. Otherwise a limit of 1 replaces the
                // selection, no limit or room left appends, and a full group stays unchanged: with
                // limit 2, [a, b] plus c stays [a, b].
                val current = fourth as List<String>
                (first as SnapshotStateMap<String, List<String>>).put(
                    slotId,
                    if (printerId in current) current.filter { it != printerId } else {
                        val max = selectionLimits(group).max
                        when {
                            max == 1 -> listOf(printerId)
                            max == null || current.size < max -> current + printerId
                            else -> current
                        }
                    }
                )
                Unit
            }
    else -> {
                (fourth as MutableState<SelectionResult?>).value = null
                // The result state is cleared first. When nothing was added, removed or changed,
                // the callback in second runs before the result is passed on; the result callback
                // runs in every case.
                val res = first as SelectionResult
                if (res.added.isEmpty() && res.removed.isEmpty() && res.changed.isEmpty()) (second as () -> Unit)()
                (third as (SelectionResult) -> Unit)(res)
                Unit
            }
}

    }
}
