/*
 * Builds a warehouse picking screen in Compose and handles the scans made on it. showPickingScreen
 * picks a MessageSet for the locale and builds one InvoiceActions per actor. showPickingContent
 * holds the screen-wide state (status message, tab, quantity text, camera toggle), starts the
 * picking effects and hands context.scans to ScanHandler, which is built from the same arguments
 * that handleScanResult takes. showPickingBody draws the header, tabs, code and quantity inputs
 * and the status message, then delegates by tab to showRoutePick, showPlacesPick or
 * showCheckByOther; showPickLine draws one line with its chips and decision buttons.
 * handleScanResult turns a parsed code into a ScanReply, sends its feedback through
 * context.sideEffect and stores toStatusMessage's pair in the message state. Each composable ends
 * by handing updateScope a lambda that calls the same function again with the same arguments and
 * changed or 1.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")
@file:JvmName("PickingUiKt")

package app.camera

import android.content.Context
import app.auth.DeviceSetupTask
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.ui.platform.LocalContext
import barcode.gs1.ElementType as CodeType
import barcode.gs1.InputSource
import app.screen.TextSetter
import app.warehouse.ModuleStrings as CommonStrings
import app.scan.ScanStatus as ObveRen
import app.pickscreen.CodeFieldSlot
import app.pickscreen.PickTopActions
import app.pickui.CodeFieldTrailing
import app.pickui.CodeSubmit
import app.pickui.QrDrawer
import app.picking.ActiveChangedEffect
import app.picking.Blocked
import app.picking.Blocked2
import app.picking.BlockedScan
import app.picking.CellScan
import app.picking.CellSet
import app.picking.CellWrong
import app.picking.Checked
import app.picking.Collected
import app.picking.Error
import app.picking.LineAction
import app.picking.ListClick
import app.picking.ListClickHandler
import app.picking.LaunchActionLambda
import app.picking.LoadNamesEffect
import app.picking.MessageLabel
import app.picking.NotCollected
import app.picking.PendingEffect
import app.picking.PickLineUpdate
import app.picking.RemoteApi
import app.picking.PickingStore2
import app.picking.PickEvent
import app.picking.PickLine
import app.picking.PickList
import app.picking.PickMode
import app.picking.OrderStep as PickNotices
import app.picking.PickOutcome
import app.picking.PickScreenBody
import app.picking.OrderState as PickStatus
import app.picking.PickingStep as PickTab
import app.picking.PickView
import app.picking.PickingState
import app.picking.InvoiceActions
import app.picking.PlaceScan
import app.picking.PlaceSet
import app.picking.ProductNameResolver
import app.picking.pickProduct
import app.picking.selectPlace
import app.picking.ProductScan
import app.picking.PickingStoreState as QueueState
import app.picking.Replaced
import app.picking.RequestCameraEffect
import app.picking.ScanHandler
import app.picking.ScanReply
import app.picking.Skipped
import app.picking.StartPickingEffect
import app.picking.ListTimeoutEffect
import app.picking.StepAction
import app.picking.Substituted
import app.picking.TabLabel
import app.picking.Unchecked
import app.picking.Unknown
import app.picking.UnknownCode
import app.picking2.MessageSet
import app.picking2.MessageSets
import print.PrintService
import print.PrintSetup as PrintState
import print.PrintTarget
import app.printer.locale.PrinterStrings
import app.queue.Device as DevicePrintSink
import app.queue.PcQueueSink
import app.queue.PrintSink
import app.draw.ScanEvent as ScanRecord
import app.scanner.i18n.ScannerStrings
import app.scanner.CameraScanner
import app.scanner.PermissionResult
import app.scanner.PickListContent
import app.barcode.ScanMode as ScanCadence
import app.screen.CheckListContent
import app.screen.FocusTracker
import app.screen.NameCacheUpdate
import app.shared.Chips
import app.shared.ScanCollector
import app.shared.Screens
import app.theme.PickColors
import app.tsd.Ambiguous as AmbiguousResult
import app.tsd.BarcodeResolver
import app.tsd.Invalid as InvalidResult
import app.tsd.Label as NotProduct
import app.tsd.ScannedProduct
import app.tsd.TsdSettings
import app.tsd.SnapshotMeta as TsdSnapshot
import app.tsd.UnknownScan
import app.obveren.SessionState
import java.io.ByteArrayOutputStream
import java.text.DateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.flow.update
import app.dispatch2.A6_2
import app.dispatch2.C6_2
import app.dispatch2.a6_2
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.scanner.f7_2
import app.scanner.g7_2
import app.core.q5_2
import q0.*
import app.dispatch2.*

fun showCheckByOther(
    context: SessionState,
    msgs: MessageSet,
    step: InvoiceActions,
    view: PickView,
    productNames: (String) -> String,
    onMessage: (Any?) -> Unit,
    composer: q0.m_2,
    changed: Int,
) {
    // Every composable here casts composer to q0.p_2 and calls comp.b0 with a fixed key first. The
    // stored values inside all follow one shape: read comp.Q(), compute a new value only when it
    // equals q0.l_2.a or a watched input changed, then pass that value to comp.m0.
    val comp = composer as q0.p_2
    comp.b0(-1457306506)
    comp.a0(773894976)
    comp.a0(-492369756)
    val remembered = comp.Q()
    // A new holder is built from q0.q_2.B(comp) only when comp.Q() yields the q0.l_2.a marker;
    // otherwise the value read back is used. Its A field becomes the scope handed to
    // CheckListContent.
    val scopeHolder = if (remembered == q0.l_2.a) W.s0_2.q(q0.q_2.B(comp), comp) else remembered
    comp.u(false)
    val scope = (scopeHolder as q0.x_2).A
    comp.u(false)
    // The picking state is observed from step.state, so CheckListContent sees each new
    // PickingState value.
    val state = q0.q_2.x(step.state, comp)
    val snapshot = context.meta.value as TsdSnapshot?
    val settings = snapshot?.settings
    // The flag is false when there is no snapshot, no settings or no such key. handleScanResult
    // reads the same key to decide whether check scans may match lines of other users.
    val checkByOther = settings != null && settings.getBoolean("picking.checkByOther", false)
    // The list is tagged "tsd-pick-check", and every row comes from CheckListContent with the
    // view, the messages, the flag, the observed state, the scope and the callbacks.
    app.dispatch2.LazyColumnForm.a(X0.M_2.A(androidx.compose.foundation.layout.c_2.c, "tsd-pick-check"), null, null, false, null, null,
        null, false, CheckListContent(view, msgs, checkByOther, state, scope, onMessage, step, productNames), comp, 6, 254)
    val updateScope = comp.y()
    if (updateScope != null) {
        updateScope.updateScope { next: q0.m_2, _: Int ->
            showCheckByOther(context, msgs, step, view, productNames, onMessage, next, changed or 1)
        }
    }
}

fun showCameraScanner(context: SessionState, composer: q0.m_2, changed: Int) {
    val comp = composer as q0.p_2
    comp.b0(-1060138471)
    // The Android Context is needed both for the first permission check and, later, for the
    // scanner.
    val androidContext = comp.n(LocalContext) as Context
    comp.a0(1523908918)
    var rememberedGranted = comp.Q()
    val empty = q0.l_2.a
    val policy = q0.P_2.L
    if (rememberedGranted == empty) {
        // The initial value comes from checkSelfPermission, where 0 is
        // PackageManager.PERMISSION_GRANTED. It is read only while nothing is stored, so later
        // changes can only arrive through PermissionResult or RequestCameraEffect, which both
        // receive this state.
        rememberedGranted = q0.q_2.P(androidx.core.content.ContextCompat.checkSelfPermission(androidContext, "android.permission.CAMERA") == 0, policy)
        comp.m0(rememberedGranted)
    }
    val granted = rememberedGranted as q0.W_2<Any?>
    // denied starts false. Together with granted it selects one of three outcomes below: the
    // scanner, the denial text, or nothing when neither flag is set.
    var rememberedDenied = W.s0_2.d(comp, false, 1523913621)
    if (rememberedDenied == empty) {
        rememberedDenied = q0.q_2.P(false, policy)
        comp.m0(rememberedDenied)
    }
    val denied = rememberedDenied as q0.W_2<Any?>
    comp.u(false)
    val contract = androidx.activity.result.contract.ActivityResultContracts.RequestPermission()
    comp.a0(1523917719)
    var rememberedCallback = comp.Q()
    if (rememberedCallback == empty) {
        // PermissionResult is created once, with both states, and becomes the result callback
        // given to the launcher.
        rememberedCallback = PermissionResult(granted, denied, 13)
        comp.m0(rememberedCallback)
    }
    val onResult = rememberedCallback as (Any?) -> Unit
    comp.u(false)
    val launcher = f7_2.a(contract, onResult, comp, 56)
    // RequestCameraEffect gets Unit as its key argument, so the key never changes between calls.
    // It receives the launcher and the granted state.
    q0.q_2.d(RequestCameraEffect(launcher, granted, null), Unit, comp)
    // granted is read as a Boolean here. The denied branch is only reached when this is false.
    val hasPermission = granted.value as Boolean
    val modifier = C0.l_2.A
    if (hasPermission) {
        comp.a0(1523922710)
        val locale = context.locale
        comp.a0(1523923693)
        // The scanner strings are rebuilt only when comp.h reports a new locale or nothing is
        // stored yet.
        val localeChanged = comp.h(locale)
        var rememberedStrings = comp.Q()
        if (localeChanged || rememberedStrings == empty) {
            rememberedStrings = app.scanner.i18n.scannerStrings(context.locale)
            comp.m0(rememberedStrings)
        }
        val scannerStrings = rememberedStrings as ScannerStrings
        comp.u(false)
        // The scanner gets width fraction 1.0f and height 220f through the two layout calls.
        val scannerModifier = androidx.compose.foundation.layout.c_2.f(
            androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 220f)
        // Each decoded code goes to context.onScan, the same callback that submitCode uses for
        // typed codes. Continuous cadence is requested.
        CameraScanner.show(scannerStrings, context.onScan, scannerModifier, ScanCadence.CONTINUOUS, false, false, null, null,
            comp, 3456, 240)
        comp.u(false)
    } else if (denied.value as Boolean) {
        comp.a0(1523931431)
        val text = context.strings.cameraDenied
        val textModifier = androidx.compose.foundation.layout.a_2.i(modifier, 16f)
        a6_2.b(text, textModifier, PickColors.error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            comp, 48, 0, 131064)
        comp.u(false)
    } else {
        comp.a0(-2679217)
        comp.u(false)
    }
    val updateScope = comp.y()
    if (updateScope != null) {
        updateScope.updateScope { next: q0.m_2, _: Int -> showCameraScanner(context, next, changed or 1) }
    }
}

/**
 * Returns the line's own name when set; otherwise the name found under productId in the names map;
 * otherwise productId itself. Example: name null, productId "P1" and map {"P1" to "Milk"} give
 * "Milk"; with an empty map the result is "P1".
 */
internal fun resolveCellLabel(names: q0.W_2<*>, line: PickLine): String {
    var label = line.name
    if (label == null) {
        val map = names.value as Map<*, *>
        label = line.productId
        val name = map[label] as String?
        if (name != null) {
            label = name
        }
    }
    return label
}

fun showPickingContent(
    context: SessionState,
    msgs: MessageSet,
    step: InvoiceActions,
    timeoutMillis: Long,
    composer: q0.m_2,
    changed: Int,
) {
    val comp = composer as q0.p_2
    comp.b0(-1105885475)
    comp.a0(773894976)
    comp.a0(-492369756)
    val remembered = comp.Q()
    val empty = q0.l_2.a
    val scopeHolder = if (remembered == empty) W.s0_2.q(q0.q_2.B(comp), comp) else remembered
    comp.u(false)
    val scope = (scopeHolder as q0.x_2).A
    comp.u(false)
    // state follows step.state and queueState follows the pick store's stateFlow. A new value of
    // either is what makes currentView() run again below.
    val state = q0.q_2.x(step.state, comp)
    val queueState = q0.q_2.x(step.pickStore.stateFlow, comp)
    // active mirrors context.online and is the key for both ActiveChangedEffect and
    // ListTimeoutEffect.
    val active = q0.q_2.x(context.online, comp)
    val snapshot = q0.q_2.x(context.meta, comp).value as TsdSnapshot?
    val settings = snapshot?.settings
    comp.a0(-1011862138)
    var rememberedMessage = comp.Q()
    val policy = q0.P_2.L
    if (rememberedMessage == empty) {
        // message holds the (text, flag) pair shown under the inputs. It starts null and is handed
        // to PendingEffect, ScanHandler and PickScreenBody.
        rememberedMessage = q0.q_2.P(null, policy)
        comp.m0(rememberedMessage)
    }
    val message = rememberedMessage as q0.W_2<Any?>
    var rememberedTab = W.s0_2.d(comp, false, -1011859817)
    if (rememberedTab == empty) {
        // The tab starts at ROUTE. The quantity text starts at "1", the same value
        // handleScanResult writes back after a route product scan. The camera starts off.
        rememberedTab = q0.q_2.P(PickTab.ROUTE, policy)
        comp.m0(rememberedTab)
    }
    val tab = rememberedTab as q0.W_2<Any?>
    var rememberedQty = W.s0_2.d(comp, false, -1011857843)
    if (rememberedQty == empty) {
        rememberedQty = q0.q_2.P("1", policy)
        comp.m0(rememberedQty)
    }
    val qtyInput = rememberedQty as q0.W_2<Any?>
    var rememberedCamera = W.s0_2.d(comp, false, -1011856209)
    if (rememberedCamera == empty) {
        rememberedCamera = q0.q_2.P(false, policy)
        comp.m0(rememberedCamera)
    }
    val cameraOn = rememberedCamera as q0.W_2<Any?>
    comp.u(false)
    // StartPickingEffect is keyed on step, so a new InvoiceActions from showPickingScreen (after
    // an actor change) gives it a new key.
    q0.q_2.d(StartPickingEffect(step, null), step, comp)
    val isActive = active.value as Boolean
    // isActive is the key, so the key changes each time the online flag flips.
    q0.q_2.d(ActiveChangedEffect(step, active, null), isActive, comp)
    val currentState = state.value as PickingState
    val currentQueue = queueState.value as QueueState
    comp.a0(-1011850480)
    val inputsChanged = comp.h(currentState) or comp.h(currentQueue)
    var rememberedView = comp.Q()
    // The view is recomputed only when comp.h reports a change in the picking state or the queue
    // state. Otherwise the stored view, possibly null, is reused.
    if (inputsChanged || rememberedView == empty) {
        rememberedView = step.currentView()
        comp.m0(rememberedView)
    }
    val view = rememberedView as PickView?
    comp.u(false)
    val queue = queueState.value as QueueState
    // Only outbox entries whose identity equals the step target's identity are counted. Example:
    // three queued entries, two of them from this user, give 2.
    val pendingCount = queue.outbox.count { it.identity == step.target.identity }
    val openListId = (state.value as PickingState).openId
    val activeNow = active.value as Boolean
    // ListTimeoutEffect is given 15000 ms and is keyed on the open list id and the online flag, so
    // a change to either gives new keys.
    q0.q_2.f(openListId, activeNow, ListTimeoutEffect(15000L, step, state, active, null), comp)
    val pending = (state.value as PickingState).serverRejection
    // PendingEffect is keyed on serverRejection and receives the message state along with the
    // messages and the step.
    q0.q_2.d(PendingEffect(context, msgs, step, state, message, null), pending, comp)
    val strings = context.strings
    // ScanHandler receives every argument of handleScanResult except the scan itself, plus null.
    // ScanCollector feeds it from context.scans.
    val scanHandler = ScanHandler(context, step, strings, tab, settings, qtyInput, msgs, message, null)
    ScanCollector.collect(context.scans, scanHandler, comp, 72)
    // listOpen becomes true once an open id is set, and is passed with StepAction(step, scope) to
    // g7_2.a.
    val listOpen = (state.value as PickingState).openId != null
    g7_2.a(listOpen, StepAction(step, scope), comp, 0, 0)
    // With a view, the title is msgs.orderTitle with "orders" set to the display refs of all
    // orders joined by ", " (for example "A-1, A-2"). Without a view it is msgs.title.
    val title = if (view != null) {
        MessageSet.format(msgs.orderTitle, "orders" to view.list.orders.joinToString { it.displayRef })
    } else {
        msgs.title
    }
    // The top bar and the body are wrapped lambdas. PickScreenBody receives every piece of screen
    // state, including pendingCount, the tab, cameraOn, message and qtyInput.
    Screens.scaffold(title, y0.f_2.b(comp, 1068322725, PickTopActions(state, cameraOn, strings, scope, step, msgs, context)), null,
        y0.f_2.b(comp, -2137397784, PickScreenBody(view, msgs, step, context, settings, strings, pendingCount, active, state,
            scope, tab, cameraOn, message, qtyInput)),
        comp, 3120)
    val updateScope = comp.y()
    if (updateScope != null) {
        updateScope.updateScope { next: q0.m_2, _: Int ->
            showPickingContent(context, msgs, step, 15000L, next, changed or 1)
        }
    }
}

/**
 * Maps an outcome to display text and a flag. When such a pair reaches showPickingBody as message,
 * the flag selects PickColors.error. Example: Collected("Milk", 2.0) fills collectedFormat with
 * name Milk and qty "2", with flag true.
 */
fun toStatusMessage(msgs: MessageSet, outcome: PickOutcome): Pair<String, Boolean> {
    // Type checks and equality checks against fixed PickNotices values are tried in order. Any
    // outcome not listed throws NoWhenBranchMatchedException, so a new outcome kind needs its own
    // branch here.
    return when {
        outcome is Checked ->
            MessageSet.format(msgs.checkedFormat, "name" to outcome.name) to false
        outcome is Unchecked ->
            MessageSet.format(msgs.uncheckedFormat, "name" to outcome.name) to false
        // Blocked and Error translate their reason code through msgs.messageFor, whereas Blocked2
        // already carries its text and is shown as is.
        outcome is Blocked ->
            MessageSet.format(msgs.blockedFormat, "reason" to msgs.messageFor(outcome.reason)) to true
        outcome is Substituted ->
            MessageSet.format(msgs.substitutedFormat, "name" to outcome.name) to true
        outcome is Collected ->
            MessageSet.format(msgs.collectedFormat, "name" to outcome.name, "qty" to formatQty(outcome.qty)) to true
        outcome is NotCollected ->
            MessageSet.format(msgs.notCollectedFormat, "name" to outcome.name) to true
        outcome is CellSet ->
            MessageSet.format(msgs.cellSetFormat, "cell" to outcome.cell) to false
        outcome is CellWrong ->
            MessageSet.format(msgs.cellWrongFormat, "cell" to outcome.need) to true
        outcome == PickNotices.shortRecorded ->
            msgs.doneText to true
        // The place number goes through two formats: placeFormat with n, then placeSetFormat with
        // that result as place. Example: placeNo 3 yields placeFormat filled with 3, inside
        // placeSetFormat.
        outcome is PlaceSet -> {
            val place = MessageSet.format(msgs.placeFormat, "n" to outcome.placeNo)
            MessageSet.format(msgs.placeSetFormat, "place" to place) to false
        }
        outcome == PickNotices.thirdStep ->
            msgs.finishedText to true
        outcome is Unknown ->
            MessageSet.format(msgs.unknownFormat, "code" to outcome.code) to true
        outcome is Blocked2 ->
            outcome.reason to true
        outcome is Skipped ->
            MessageSet.format(msgs.skippedFormat, "name" to outcome.name) to false
        outcome is Replaced ->
            MessageSet.format(msgs.replacedFormat, "name" to outcome.name) to false
        outcome == PickNotices.nothingToUndo ->
            msgs.fail1 to false
        outcome == PickNotices.fourthStep ->
            msgs.fail2 to false
        outcome == PickNotices.fifthStep ->
            msgs.ok1 to true
        outcome == PickNotices.sixthStep ->
            msgs.ok2 to true
        outcome == PickNotices.seventhStep ->
            msgs.ok3 to true
        outcome == PickNotices.eighthStep ->
            msgs.warn1 to false
        outcome == PickNotices.ninthStep ->
            msgs.warn2 to false
        outcome == PickNotices.tenthStep ->
            msgs.ok4 to true
        outcome is Error ->
            MessageSet.format(msgs.errorFormat, "reason" to msgs.messageFor(outcome.reason)) to true
        else -> throw NoWhenBranchMatchedException()
    }
}

fun showPickingScreen(context: SessionState, composer: q0.m_2, changed: Int) {
    val comp = composer as q0.p_2
    comp.b0(-1238657652)
    val androidContext = comp.n(LocalContext) as Context
    comp.a0(-1816422699)
    val locale = context.locale
    // The messages are rebuilt only when comp.h reports a new locale or nothing is stored yet.
    val localeChanged = comp.h(locale)
    var rememberedMessages = comp.Q()
    val empty = q0.l_2.a
    if (localeChanged || rememberedMessages == empty) {
        // Language part of tags like "ru-RU" or "nb_NO", with legacy codes mapped to current ones.
        var language = locale.lowercase(Locale.ROOT).substringBefore('-').substringBefore('_')
        // Example: "nb_NO" lowercases to "nb_no", keeps "nb" and maps to "no"; "EN-us" gives "en".
        language = when (language) {
            "nb", "nn" -> "no"
            "iw" -> "he"
            "in" -> "id"
            else -> language
        }
        // "en" uses the default MessageSet(), and so does any language missing from
        // MessageSets.byLanguage.
        val messages = when (language) {
            "en" -> MessageSet()
            else -> MessageSets.byLanguage[language] ?: MessageSet()
        }
        rememberedMessages = messages
        comp.m0(rememberedMessages)
    }
    val msgs = rememberedMessages as MessageSet
    comp.u(false)
    comp.a0(773894976)
    comp.a0(-492369756)
    val rememberedScope = comp.Q()
    val scopeHolder = if (rememberedScope == empty) W.s0_2.q(q0.q_2.B(comp), comp) else rememberedScope
    comp.u(false)
    val scope = (scopeHolder as q0.x_2).A
    comp.u(false)
    comp.a0(-1816418166)
    val user = context.actor
    // A new InvoiceActions is built only when the actor changes. It wraps context.api in
    // RemoteApi, uses the store that PickingStore2 returns for this Context and the user's
    // identity, and adds a DeviceSetupTask.
    val userChanged = comp.h(user)
    var rememberedStep = comp.Q()
    if (userChanged || rememberedStep == empty) {
        val api = context.api
        val remote = RemoteApi(api)
        val queue = PickingStore2.storeFor(androidContext, user.identity)
        rememberedStep = InvoiceActions(remote, queue, user, DeviceSetupTask(androidContext, 4))
        comp.m0(rememberedStep)
    }
    val step = rememberedStep as InvoiceActions
    comp.u(false)
    // Everything else is drawn by showPickingContent, using the messages and the step prepared
    // here.
    showPickingContent(context, msgs, step, 0L, comp, 520)
    val updateScope = comp.y()
    if (updateScope != null) {
        updateScope.updateScope { next: q0.m_2, _: Int -> showPickingScreen(context, next, changed or 1) }
    }
}

fun showPlacesPick(
    context: SessionState,
    msgs: MessageSet,
    step: InvoiceActions,
    view: PickView,
    onMessage: (Any?) -> Unit,
    composer: q0.m_2,
    changed: Int,
) {
    val comp = composer as q0.p_2
    comp.b0(-88250487)
    comp.a0(773894976)
    comp.a0(-492369756)
    val remembered = comp.Q()
    val empty = q0.l_2.a
    val scopeHolder = if (remembered == empty) W.s0_2.q(q0.q_2.B(comp), comp) else remembered
    comp.u(false)
    val scope = (scopeHolder as q0.x_2).A
    comp.u(false)
    val androidContext = comp.n(LocalContext) as Context
    comp.a0(-1030753354)
    var rememberedService = comp.Q()
    if (rememberedService == empty) {
        // getInstance runs inside runCatching, so a throwing call leaves service null. Without a
        // service there is no print state, so target and sink are both null.
        rememberedService = runCatching { PrintService.getInstance(androidContext) }.getOrNull()
        comp.m0(rememberedService)
    }
    val service = rememberedService as PrintService?
    comp.u(false)
    val locale = context.locale
    comp.a0(-1030750801)
    val localeChanged = comp.h(locale)
    var rememberedStrings = comp.Q()
    if (localeChanged || rememberedStrings == empty) {
        rememberedStrings = strings.printerStrings(context.locale)
        comp.m0(rememberedStrings)
    }
    val printerStrings = rememberedStrings as PrinterStrings
    comp.u(false)
    val snapshotState = q0.q_2.x(context.meta, comp)
    val printStateFlow = service?.store?.state
    comp.a0(-1030746492)
    // The print state is observed only when the service exposes a store; otherwise printState
    // stays null.
    val printStateHolder = if (printStateFlow == null) null else q0.q_2.x(printStateFlow, comp)
    comp.u(false)
    val printState = printStateHolder?.value as PrintState?
    val snapshot = snapshotState.value as TsdSnapshot?
    val settings = snapshot?.settings
    val target: PrintTarget?
    if (printState != null) {
        val key = settings?.getString("print.target", "pc-queue")
        val allowDevicePrint = settings?.getBoolean("print.allowDevicePrint", true) ?: true
        target = if (allowDevicePrint) {
            printState.target ?: PrintTarget.fromWire(key) ?: PrintTarget.PC_QUEUE
        } else {
            PrintTarget.PC_QUEUE
        }
    } else {
        target = null
    }
    // The sink is null when there is no target, when PC_QUEUE has no bridge in the print state, or
    // when another target has no selected printer. Otherwise it is PcQueueSink, or a
    // DevicePrintSink for the selected printer's id.
    val sink: PrintSink? = when (target) {
        null -> null
        PrintTarget.PC_QUEUE -> {
            if (printState != null && printState.bridge != null) PcQueueSink else null
        }
        else -> {
            val profile = printState?.selectedPrinter()
            if (profile != null) DevicePrintSink(profile.id) else null
        }
    }
    comp.a0(-1030731443)
    var rememberedSelection = comp.Q()
    if (rememberedSelection == empty) {
        // selection starts null, and PickListContent receives it as a state it can read and write.
        rememberedSelection = q0.q_2.P(null, q0.P_2.L)
        comp.m0(rememberedSelection)
    }
    val selection = rememberedSelection as q0.W_2<Any?>
    comp.u(false)
    // Rows come from PickListContent with the view, sink, target, print state, service and printer
    // strings. The list is tagged "tsd-pick-places".
    app.dispatch2.LazyColumnForm.a(X0.M_2.A(androidx.compose.foundation.layout.c_2.c, "tsd-pick-places"), null, null, false, null, null,
        null, false,
        PickListContent(view, sink, msgs, step, selection, service, context, scope, printState, target, printerStrings),
        comp, 6, 254)
    val updateScope = comp.y()
    if (updateScope != null) {
        updateScope.updateScope { next: q0.m_2, _: Int ->
            showPlacesPick(context, msgs, step, view, onMessage, next, changed or 1)
        }
    }
}

fun showRoutePick(
    msgs: MessageSet,
    step: InvoiceActions,
    view: PickView,
    state: PickingState,
    onNames: (Any?) -> Unit,
    productNames: (String) -> String,
    onLineSelected: (Any?) -> Unit,
    onMessage: (Any?) -> Unit,
    composer: q0.m_2,
    changed: Int,
) {
    val comp = composer as q0.p_2
    comp.b0(1053138470)
    comp.a0(773894976)
    comp.a0(-492369756)
    val remembered = comp.Q()
    val empty = q0.l_2.a
    val scopeHolder = if (remembered == empty) W.s0_2.q(q0.q_2.B(comp), comp) else remembered
    comp.u(false)
    val scope = (scopeHolder as q0.x_2).A
    // The selection starts null and is shared with the rows through PickListContent.
    var rememberedSelection = W.s0_2.d(comp, false, -683199923)
    if (rememberedSelection == empty) {
        rememberedSelection = q0.q_2.P(null, q0.P_2.L)
        comp.m0(rememberedSelection)
    }
    val selection = rememberedSelection as q0.W_2<Any?>
    comp.u(false)
    // view.current and state.cursor both go to PickListContent, along with onLineSelected, which
    // showPickingBody supplies to write cursor.focus.
    val currentLine = view.current
    val cursor = state.cursor
    // The list is tagged "tsd-pick-route". Row content, names and selection handling all come from
    // PickListContent.
    app.dispatch2.LazyColumnForm.a(X0.M_2.A(androidx.compose.foundation.layout.c_2.c, "tsd-pick-route"), null, null, false, null, null,
        null, false,
        PickListContent(view, currentLine, cursor, msgs, step, scope, onMessage, onNames, selection, onLineSelected, productNames),
        comp, 6, 254)
    val updateScope = comp.y()
    if (updateScope != null) {
        updateScope.updateScope { next: q0.m_2, _: Int ->
            showRoutePick(msgs, step, view, state, onNames, productNames, onLineSelected, onMessage, next, changed or 1)
        }
    }
}

fun showPickLine(
    msgs: MessageSet,
    step: InvoiceActions,
    view: PickView,
    line: PickLine,
    title: String,
    productNames: (String) -> String,
    highlighted: Boolean,
    onMessage: (Any?) -> Unit,
    composer: q0.m_2,
    changed: Int,
) {
    val comp = composer as q0.p_2
    comp.b0(-1356471062)
    comp.a0(773894976)
    comp.a0(-492369756)
    val remembered = comp.Q()
    val scopeHolder = if (remembered == q0.l_2.a) W.s0_2.q(q0.q_2.B(comp), comp) else remembered
    comp.u(false)
    val scope = (scopeHolder as q0.x_2).A
    comp.u(false)
    val progressByLine = view.states
    val lineId = line.lineId
    // When view.states has no entry for this line id, nothing is drawn and the function goes
    // straight to its closing update scope.
    val progress = progressByLine[lineId]
    if (progress != null) {
        val modifier = C0.l_2.A
        val fullWidth = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
        val status = view.status
        // The line is clickable through PickLineUpdate only while the status is not final and more
        // than 1e-09 remains open, so float residue such as 1e-12 counts as zero. It has padding
        // 16 by 8 and is tagged with the line id.
        val lineModifier = X0.M_2.A(androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.a_2.d(fullWidth,
            !status.final && progress.openQuantity > 1e-09, PickLineUpdate(step, line, 0), 6), 16f, 8f), "tsd-pick-line-" + lineId)
        comp.a0(-483455358)
        val columnPolicy = a0.u_2.a(a0.k.c, C0.b_2.l0, comp)
        comp.a0(-1323940314)
        val columnHash = comp.P
        val columnLocals = comp.q()
        val factory = W0.j_2.b
        val columnContent = U0.b0_2.i(lineModifier)
        // validApplier is computed once and reused for every nested layout below. When comp.a is
        // not a q0.d_2, q0.q_2.J() is called before each node.
        val validApplier = comp.a is q0.d_2
        if (!validApplier) {
            q0.q_2.J()
        }
        comp.d0()
        // comp.O selects between comp.p(factory) and comp.p0(), and the same choice is repeated
        // for each layout node in this file.
        if (comp.O) {
            comp.p(factory)
        } else {
            comp.p0()
        }
        val setPolicy = W0.j_2.f
        q0.q_2.X(setPolicy, columnPolicy, comp)
        val setLocals = W0.j_2.e
        q0.q_2.X(setLocals, columnLocals, comp)
        val setHash = W0.j_2.g
        // The hash is written only when comp.O is set or the value read back differs from
        // columnHash. Every nested layout here repeats this test.
        if (comp.O || comp.Q() != columnHash) {
            LayoutSupport.setCompositeKeyHash(columnHash, comp, columnHash, setHash)
        }
        LayoutSupport.materialize(0, columnContent, q0.x0_2(comp), comp, 2058660585)
        val centerVertically = C0.b_2.j0
        comp.a0(693286680)
        val rowPolicy = a0.g0_2.a(a0.k.a, centerVertically, comp)
        comp.a0(-1323940314)
        val rowHash = comp.P
        val rowLocals = comp.q()
        val rowContent = U0.b0_2.i(modifier)
        if (!validApplier) {
            q0.q_2.J()
        }
        comp.d0()
        if (comp.O) {
            comp.p(factory)
        } else {
            comp.p0()
        }
        q0.q_2.X(setPolicy, rowPolicy, comp)
        q0.q_2.X(setLocals, rowLocals, comp)
        if (comp.O || comp.Q() != rowHash) {
            LayoutSupport.setCompositeKeyHash(rowHash, comp, rowHash, setHash)
        }
        rowContent.invoke(q0.x0_2(comp), comp, 0)
        comp.a0(2058660585)
        // The header row shows the route number followed by ". ", for example "4. ", then the
        // title, then the quantities.
        a6_2.b(StringBuilder().append(line.route).append(". ").toString(), null, 0L, 0L, null, j1.k.L, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, comp, 196608, 0, 131038)
        require(1.0f > 0.0) { "invalid weight 1.0; must be greater than zero" }
        val weight = 1.0f.coerceAtMost(Float.MAX_VALUE)
        // The title takes weight 1 of the row's remaining width. highlighted selects j1.k.M
        // instead of j1.k.C, and (changed shr 12) and 0xe passes on title's bits.
        a6_2.b(title, LayoutWeightElement(weight, true), 0L, 0L, null, if (highlighted) j1.k.M else j1.k.C, null, 0L, null,
            null, 0L, 0, false, 0, 0, null, null, comp, (changed shr 12) and 0xe, 0, 131036)
        // Shows picked over planned, both through formatQty. Example: picked 1.5 of 3 gives "1.5 /
        // 3". The text is tagged "tsd-pick-line-qty-" plus the line id.
        a6_2.b(LayoutSupport.join(formatQty(progress.picked), " / ", formatQty(line.qty)),
            h0.j_2.d("tsd-pick-line-qty-", lineId, modifier), 0L, 0L, null, null, null,
            0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 0, 0, 131068)
        LayoutSupport.endGroups(comp, false, true, false, false)
        val cell = line.cell
        val cellText = if (cell != null) MessageSet.format(msgs.cellFormat, "cell" to cell) else null
        val list = view.list
        // The order is found among the list's orders by orderId. A line whose order is not in the
        // list shows only its cell.
        val order = list.orders.firstOrNull { it.orderId == line.orderId }
        val orderText = if (order != null) {
            MessageSet.format(msgs.orderFormat, "order" to order.displayRef)
        } else {
            null
        }
        // The cell and order texts are joined with a middle dot. When both are null the text is
        // empty but is still drawn.
        a6_2.b(listOfNotNull(cellText, orderText).joinToString(" \u00b7 "), null, 0L, 0L, null, null,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, (comp.n(C6_2.a) as A6_2).l, comp, 0, 0, 65534)
        val shortQty = progress.shortOpen
        val hasShort = shortQty > 1e-09
        val substitutes = progress.substitutePending
        // Chips come in this order: cancelled or done (cancelled wins), open shortage, accepted
        // shortage, each pending substitute, each accepted substitute, returned quantity, then the
        // server rejection. Each amount must exceed 1e-09 to get a chip.
        val chips = buildList {
            if (progress.cancelled) {
                add(msgs.checkedLabel to PickColors.error)
            } else if (progress.done) {
                add(msgs.skippedLabel to PickColors.success)
            }
            if (hasShort) {
                add(MessageSet.format(msgs.shortLabel, "qty" to formatQty(shortQty)) to PickColors.warning)
            }
            val acceptedShort = progress.shortAccepted
            if (acceptedShort > 1e-09) {
                add(MessageSet.format(msgs.acceptedLabel, "qty" to formatQty(acceptedShort)) to PickColors.neutral)
            }
            for ((key, qty) in substitutes) {
                // Substitute keys are product ids, turned into display names through productNames.
                // The quantity goes through formatQty.
                val text = MessageSet.format(msgs.subLabel, "name" to productNames.invoke(key), "qty" to formatQty(qty))
                add(text to PickColors.warning)
            }
            for ((key, qty) in progress.substituteAccepted) {
                val text = MessageSet.format(msgs.subAcceptedLabel, "name" to productNames.invoke(key), "qty" to formatQty(qty))
                add(text to PickColors.neutral)
            }
            val returned = progress.returnQty
            if (returned > 1e-09) {
                add(MessageSet.format(msgs.returnLabel, "qty" to formatQty(returned)) to PickColors.warning)
            }
            // A rejection recorded for this line in view.rejectedByLine adds its code, translated
            // by msgs.messageFor, in the error colour.
            val reason = (view.rejectedByLine[lineId] as app.picking.PickRejection?)?.code
            if (reason != null) {
                add(MessageSet.format(msgs.blockedFormat, "reason" to msgs.messageFor(reason)) to PickColors.error)
            }
        }
        comp.a0(1618037232)
        val hasChips = !chips.isEmpty()
        val top = C0.b_2.Z
        // The chip row is drawn only when at least one chip exists, with 4 padding on top.
        if (hasChips) {
            val chipsModifier = androidx.compose.foundation.layout.a_2.m(z8.u0_2.v(modifier, z8.u0_2.x(comp)), 0.0f, 4f, 0.0f,
                0.0f, 13)
            val chipsPolicy = h0.j_2.g(6, comp, 693286680, top, comp)
            comp.a0(-1323940314)
            val chipsHash = comp.P
            val chipsLocals = comp.q()
            val chipsFactory = W0.j_2.b
            val chipsContent = U0.b0_2.i(chipsModifier)
            if (!validApplier) {
                q0.q_2.J()
            }
            comp.d0()
            if (comp.O) {
                comp.p(chipsFactory)
            } else {
                comp.p0()
            }
            q0.q_2.X(W0.j_2.f, chipsPolicy, comp)
            q0.q_2.X(W0.j_2.e, chipsLocals, comp)
            val chipsSetHash = W0.j_2.g
            if (comp.O || comp.Q() != chipsHash) {
                LayoutSupport.setCompositeKeyHash(chipsHash, comp, chipsHash, chipsSetHash)
            }
            LayoutSupport.materialize(0, chipsContent, q0.x0_2(comp), comp, 2058660585)
            comp.a0(-2019772293)
            for (chip in chips) {
                Chips.chip(chip.first, chip.second, null, comp, 0, 4)
            }
            LayoutSupport.endGroups(comp, false, false, true, false)
            comp.u(false)
        }
        comp.u(false)
        comp.a0(1618048196)
        // Decision buttons appear only when the list can be managed, the line is waiting for a
        // decision and the status is not final.
        if (list.canManage && progress.pendingDecision && !status.final) {
            val actionsModifier = androidx.compose.foundation.layout.a_2.m(z8.u0_2.v(modifier, z8.u0_2.x(comp)), 0.0f, 4f, 0.0f,
                0.0f, 13)
            val actionsPolicy = h0.j_2.g(6, comp, 693286680, top, comp)
            comp.a0(-1323940314)
            val actionsHash = comp.P
            val actionsLocals = comp.q()
            val actionsFactory = W0.j_2.b
            val actionsContent = U0.b0_2.i(actionsModifier)
            if (!validApplier) {
                q0.q_2.J()
            }
            comp.d0()
            if (comp.O) {
                comp.p(actionsFactory)
            } else {
                comp.p0()
            }
            q0.q_2.X(W0.j_2.f, actionsPolicy, comp)
            q0.q_2.X(W0.j_2.e, actionsLocals, comp)
            val actionsSetHash = W0.j_2.g
            if (comp.O || comp.Q() != actionsHash) {
                LayoutSupport.setCompositeKeyHash(actionsHash, comp, actionsHash, actionsSetHash)
            }
            LayoutSupport.materialize(0, actionsContent, q0.x0_2(comp), comp, 2058660585)
            comp.a0(-2019760380)
            // Action 0 is offered only while an open shortage above 1e-09 exists.
            // LaunchActionLambda receives the action index together with the scope, onMessage,
            // step and line.
            if (hasShort) {
                app.dispatch2.S1_2.o(LaunchActionLambda(scope, onMessage, step, line, 0), h0.j_2.d("tsd-pick-accept-short-", lineId, modifier),
                    false, null, null, null, null, null, null, y0.f_2.b(comp, -378086674, MessageLabel(msgs, 1)), comp,
                    805306368, 508)
            }
            comp.u(false)
            comp.a0(-2019752802)
            // Actions 1 and 2 are offered only while substitutes are pending; only action 1
            // carries a test tag.
            if (!substitutes.isEmpty()) {
                app.dispatch2.S1_2.o(LaunchActionLambda(scope, onMessage, step, line, 1), h0.j_2.d("tsd-pick-accept-sub-", lineId, modifier),
                    false, null, null, null, null, null, null, y0.f_2.b(comp, -1046409435, MessageLabel(msgs, 2)), comp,
                    805306368, 508)
                app.dispatch2.S1_2.o(LaunchActionLambda(scope, onMessage, step, line, 2), null, false, null, null, null, null, null, null,
                    y0.f_2.b(comp, -841636964, MessageLabel(msgs, 3)), comp, 805306368, 510)
            }
            comp.u(false)
            // Action 3 is always offered inside this row, whatever the shortage or substitutes.
            app.dispatch2.S1_2.o(LaunchActionLambda(scope, onMessage, step, line, 3), null, false, null, null, null, null, null, null,
                y0.f_2.b(comp, -1461114669, MessageLabel(msgs, 4)), comp, 805306368, 510)
            LayoutSupport.endGroups(comp, false, true, false, false)
        }
        LayoutSupport.endGroups(comp, false, false, true, false)
        comp.u(false)
        val updateScope = comp.y()
        if (updateScope != null) {
            updateScope.updateScope { next: q0.m_2, _: Int ->
                showPickLine(msgs, step, view, line, title, productNames, highlighted, onMessage, next, changed or 1)
            }
        }
        return
    }
    // Reached only when the line has no progress entry, so only the update scope is registered.
    val updateScope = comp.y()
    if (updateScope != null) {
        updateScope.updateScope { next: q0.m_2, _: Int ->
            showPickLine(msgs, step, view, line, title, productNames, highlighted, onMessage, next, changed or 1)
        }
    }
}

fun showPickTabs(
    msgs: MessageSet,
    list: PickList,
    selected: Boolean,
    onOpen: ListClickHandler,
    onDetails: ListClickHandler,
    composer: q0.m_2,
    changed: Int,
) {
    val comp = composer as q0.p_2
    comp.b0(-2093190852)
    // Draws one full-width entry for a pick list, padded 12 by 6 and tagged "tsd-pick-list-" plus
    // the id. A click calls ListClick with onOpen and the list, while selected and onDetails go
    // only to the inner content.
    app.dispatch2.S1_2.b(X0.M_2.A(androidx.compose.foundation.a_2.d(androidx.compose.foundation.layout.a_2.j(
        androidx.compose.foundation.layout.c_2.d(C0.l_2.A, 1.0f), 12f, 6f), false, ListClick(onOpen, list, 0), 7),
        "tsd-pick-list-" + list.id), null, null, null, null,
        y0.f_2.b(comp, 1934715658, h0.x_2(msgs, list, selected, onDetails, onOpen, 1)), comp, 196608, 30)
    val updateScope = comp.y()
    if (updateScope != null) {
        updateScope.updateScope { next: q0.m_2, _: Int ->
            showPickTabs(msgs, list, selected, onOpen, onDetails, next, changed or 1)
        }
    }
}

fun showPickingBody(
    context: SessionState,
    msgs: MessageSet,
    step: InvoiceActions,
    view: PickView,
    state: PickingState,
    tab: PickTab,
    onTabSelected: (Any?) -> Unit,
    showCamera: Boolean,
    message: Pair<String, Boolean>?,
    qtyText: String,
    onQtyChange: (Any?) -> Unit,
    showQty: Boolean,
    onMessage: (Any?) -> Unit,
    composer: q0.m_2,
    changed: Int,
    changed2: Int,
) {
    val comp = composer as q0.p_2
    comp.b0(-20058184)
    comp.a0(773894976)
    comp.a0(-492369756)
    val remembered = comp.Q()
    val empty = q0.l_2.a
    val scopeHolder = if (remembered == empty) W.s0_2.q(q0.q_2.B(comp), comp) else remembered
    comp.u(false)
    val scope = (scopeHolder as q0.x_2).A
    var rememberedCode = W.s0_2.d(comp, false, -1145022921)
    val policy = q0.P_2.L
    if (rememberedCode == empty) {
        // code holds the typed code text. It starts empty and is handed to CodeSubmit, TextSetter
        // and CodeFieldTrailing.
        rememberedCode = q0.q_2.P("", policy)
        comp.m0(rememberedCode)
    }
    val code = rememberedCode as q0.W_2<Any?>
    comp.u(false)
    val listId = view.list.id
    comp.a0(-1145021345)
    val listChanged = comp.h(listId)
    var rememberedNames = comp.Q()
    // A fresh empty names map is created whenever the list id changes, so names loaded for one
    // list never show on another.
    if (listChanged || rememberedNames == empty) {
        rememberedNames = q0.q_2.P(emptyMap<String, String>(), policy)
        comp.m0(rememberedNames)
    }
    val names = rememberedNames as q0.W_2<Any?>
    comp.u(false)
    // LoadNamesEffect is keyed on the list id and the event count, so each added event gives it
    // new keys. It receives the names state to fill.
    q0.q_2.f(view.list.id, view.events.size, LoadNamesEffect(view, names, context, null), comp)
    val updatedAt = state.openSavedAtMs
    comp.a0(-1145000194)
    val modifier = C0.l_2.A
    if (updatedAt != null) {
        // getTimeInstance(3) uses DateFormat.SHORT in the default locale. The warning banner shows
        // only while the open list carries a saved timestamp.
        val time = DateFormat.getTimeInstance(3).format(Date(updatedAt.toLong()))
        a6_2.b(MessageSet.format(msgs.timeLabel, "time" to time), androidx.compose.foundation.layout.a_2.k(modifier, 16f, 0.0f, 2),
            PickColors.warning, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            (comp.n(C6_2.a) as A6_2).l, comp, 48, 0, 65528)
    }
    comp.u(false)
    comp.a0(-1144994314)
    val error = state.openError
    // A load error for the open list is translated through msgs.messageFor and shown in the error
    // colour.
    if (error != null) {
        a6_2.b(MessageSet.format(msgs.errorLabel, "reason" to msgs.messageFor(error)),
            androidx.compose.foundation.layout.a_2.k(modifier, 16f, 0.0f, 2), PickColors.error, 0L, null,
            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 48, 0, 131064)
    }
    comp.u(false)
    val fullWidth = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
    val horizontalPadding = 16f
    val verticalPadding = 4f
    val headerModifier = androidx.compose.foundation.layout.a_2.j(fullWidth, horizontalPadding, verticalPadding)
    val spacing = 8f
    val horizontalArrangement = a0.k.g(spacing)
    val verticalArrangement = a0.k.g(verticalPadding)
    comp.a0(1098475987)
    // The header flows with 8 horizontal and 4 vertical spacing and holds the status chip, the
    // progress text and, when present, the covered chip.
    val flowPolicy = a0.G_2.c(horizontalArrangement, verticalArrangement, comp)
    comp.a0(-1323940314)
    val flowHash = comp.P
    val flowLocals = comp.q()
    val factory = W0.j_2.b
    val flowContent = U0.b0_2.i(headerModifier)
    val applier = comp.a
    if (applier !is q0.d_2) {
        q0.q_2.J()
    }
    comp.d0()
    if (comp.O) {
        comp.p(factory)
    } else {
        comp.p0()
    }
    val setPolicy = W0.j_2.f
    q0.q_2.X(setPolicy, flowPolicy, comp)
    val setLocals = W0.j_2.e
    q0.q_2.X(setLocals, flowLocals, comp)
    val setHash = W0.j_2.g
    if (comp.O || comp.Q() != flowHash) {
        LayoutSupport.setCompositeKeyHash(flowHash, comp, flowHash, setHash)
    }
    LayoutSupport.materialize(0, flowContent, q0.x0_2(comp), comp, 2058660585)
    val status = view.status
    Chips.chip(statusLabel(msgs, status), statusColor(status), X0.M_2.A(modifier, "tsd-pick-status"), comp, 384, 0)
    val summary = view.summary
    val progressText = MessageSet.format(msgs.progressFormat, "done" to summary.done, "total" to summary.lines)
    val centerVertically = C0.b_2.j0
    val progressModifier = X0.M_2.A(VerticalAlignElement(centerVertically), "tsd-pick-progress")
    val typography = C6_2.a
    a6_2.b(progressText, progressModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
        (comp.n(typography) as A6_2).k, comp, 0, 0, 65532)
    comp.a0(1690739751)
    val covered = summary.covered
    // The covered chip appears only when the covered count is positive.
    if (covered > 0) {
        Chips.chip(MessageSet.format(msgs.coveredFormat, "n" to covered), PickColors.warning, null, comp, 0, 4)
    }
    LayoutSupport.endGroups(comp, false, false, true, false)
    comp.u(false)
    comp.a0(-1144965460)
    val rowScope = a0.i0_2.a
    // The take row appears only when the list is not the user's and the status is neither final
    // nor checkable. Its button runs StepAction(scope, step).
    if (!view.mine && !status.final && !status.checkable) {
        val takeModifier = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.c_2.d(modifier, 1.0f),
            horizontalPadding, 0.0f, 2)
        comp.a0(693286680)
        val takePolicy = a0.g0_2.a(a0.k.a, centerVertically, comp)
        comp.a0(-1323940314)
        val takeHash = comp.P
        val takeLocals = comp.q()
        val takeContent = U0.b0_2.i(takeModifier)
        if (applier !is q0.d_2) {
            q0.q_2.J()
        }
        comp.d0()
        if (comp.O) {
            comp.p(factory)
        } else {
            comp.p0()
        }
        q0.q_2.X(setPolicy, takePolicy, comp)
        q0.q_2.X(setLocals, takeLocals, comp)
        if (comp.O || comp.Q() != takeHash) {
            LayoutSupport.setCompositeKeyHash(takeHash, comp, takeHash, setHash)
        }
        LayoutSupport.materialize(0, takeContent, q0.x0_2(comp), comp, 2058660585)
        val hintModifier = rowScope.a(modifier, true)
        val hintStyle = (comp.n(typography) as A6_2).l
        a6_2.b(msgs.takeHint, hintModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, hintStyle,
            comp, 0, 0, 65532)
        app.dispatch2.S1_2.a(StepAction(scope, step), X0.M_2.A(modifier, "tsd-pick-take"), false, null, null, null, null, null, null,
            y0.f_2.b(comp, -1583474521, MessageLabel(msgs, 7)), comp, 805306416, 508)
        LayoutSupport.endGroups(comp, false, true, false, false)
    }
    comp.u(false)
    val tabsModifier = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 12f,
        0.0f, 2)
    val tabsArrangement = a0.k.g(spacing)
    comp.a0(693286680)
    val tabsPolicy = a0.g0_2.a(tabsArrangement, C0.b_2.Z, comp)
    comp.a0(-1323940314)
    val tabsHash = comp.P
    val tabsLocals = comp.q()
    val tabsContent = U0.b0_2.i(tabsModifier)
    if (applier !is q0.d_2) {
        q0.q_2.J()
    }
    comp.d0()
    if (comp.O) {
        comp.p(factory)
    } else {
        comp.p0()
    }
    q0.q_2.X(setPolicy, tabsPolicy, comp)
    q0.q_2.X(setLocals, tabsLocals, comp)
    if (comp.O || comp.Q() != tabsHash) {
        LayoutSupport.setCompositeKeyHash(tabsHash, comp, tabsHash, setHash)
    }
    LayoutSupport.materialize(0, tabsContent, q0.x0_2(comp), comp, 2058660585)
    val routeTab = PickTab.ROUTE
    val routeSelected = tab == routeTab
    comp.a0(1690761552)
    // The tab click lambdas are rebuilt when the bits of changed under mask 0x380000, or
    // comp.h(onTabSelected), report onTabSelected as new, or when nothing is stored yet.
    val tabFlags = (changed and 0x380000) xor 0x180000
    val routeCallbackChanged = (tabFlags > 1048576 && comp.h(onTabSelected)) || (changed and 0x180000) == 1048576
    var rememberedRouteClick = comp.Q()
    if (routeCallbackChanged || rememberedRouteClick == empty) {
        rememberedRouteClick = { onTabSelected(routeTab) }
        comp.m0(rememberedRouteClick)
    }
    val onRouteClick = rememberedRouteClick as () -> Unit
    comp.u(false)
    app.dispatch2.D0_2.c(routeSelected, onRouteClick, y0.f_2.b(comp, -1006739889, TabLabel(msgs, 0)),
        X0.M_2.A(modifier, "tsd-pick-tab-route"), false,
        null, null, null, null, null, null, null, comp, 3456, 0, 4080)
    val placesTab = PickTab.PLACES
    // The PLACES tab follows the same pattern as ROUTE, with its own stored click lambda.
    val placesSelected = tab == placesTab
    comp.a0(1690765745)
    val placesCallbackChanged = (tabFlags > 1048576 && comp.h(onTabSelected)) || (changed and 0x180000) == 1048576
    var rememberedPlacesClick = comp.Q()
    if (placesCallbackChanged || rememberedPlacesClick == empty) {
        rememberedPlacesClick = { onTabSelected(placesTab) }
        comp.m0(rememberedPlacesClick)
    }
    val onPlacesClick = rememberedPlacesClick as () -> Unit
    comp.u(false)
    app.dispatch2.D0_2.c(placesSelected, onPlacesClick, y0.f_2.b(comp, -1413534010, TabLabel(msgs, 1)),
        X0.M_2.A(modifier, "tsd-pick-tab-places"), false,
        null, null, null, null, null, null, null, comp, 3456, 0, 4080)
    // The CHECK tab is the third tab; each tab passes its own PickTab value to onTabSelected.
    val checkSelected = tab == PickTab.CHECK
    comp.a0(1690770000)
    val checkCallbackChanged = (tabFlags > 1048576 && comp.h(onTabSelected)) || (changed and 0x180000) == 1048576
    var rememberedCheckClick = comp.Q()
    if (checkCallbackChanged || rememberedCheckClick == empty) {
        rememberedCheckClick = { onTabSelected(PickTab.CHECK) }
        comp.m0(rememberedCheckClick)
    }
    val onCheckClick = rememberedCheckClick as () -> Unit
    comp.u(false)
    app.dispatch2.D0_2.c(checkSelected, onCheckClick, y0.f_2.b(comp, 646388487, TabLabel(msgs, 2)),
        X0.M_2.A(modifier, "tsd-pick-tab-check"), false, null,
        null, null, null, null, null, null, comp, 3456, 0, 4080)
    LayoutSupport.endGroups(comp, false, true, false, false)
    comp.a0(-1144936248)
    // The camera scanner shows only while the camera toggle is on and the status is not final.
    if (showCamera && !status.final) {
        showCameraScanner(context, comp, 8)
    }
    comp.u(false)
    comp.a0(-1144932860)
    // The input row is hidden on the PLACES tab and for every final status.
    if (!status.final && tab != placesTab) {
        val inputModifier = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.layout.c_2.d(modifier, 1.0f),
            horizontalPadding, verticalPadding)
        comp.a0(693286680)
        val inputPolicy = a0.g0_2.a(a0.k.a, centerVertically, comp)
        comp.a0(-1323940314)
        val inputHash = comp.P
        val inputLocals = comp.q()
        val inputContent = U0.b0_2.i(inputModifier)
        if (applier !is q0.d_2) {
            q0.q_2.J()
        }
        comp.d0()
        if (comp.O) {
            comp.p(factory)
        } else {
            comp.p0()
        }
        q0.q_2.X(setPolicy, inputPolicy, comp)
        q0.q_2.X(setLocals, inputLocals, comp)
        if (comp.O || comp.Q() != inputHash) {
            LayoutSupport.setCompositeKeyHash(inputHash, comp, inputHash, setHash)
        }
        LayoutSupport.materialize(0, inputContent, q0.x0_2(comp), comp, 2058660585)
        // The field shows the current code text. Edits go through the stored TextSetter, and Done
        // goes through CodeSubmit.
        val codeValue = code.value as String
        val codeKeyboard = KeyboardOptions(imeAction = ImeAction.Done)
        // CodeSubmit runs on the keyboard's Done action with the code state and the context.
        // FocusTracker gets 11 for this field and 12 for the quantity field.
        val codeActions = KeyboardActions(onDone = CodeSubmit(1, code as androidx.compose.runtime.MutableState<String>, context))
        val codeModifier = X0.M_2.A(rowScope.a(modifier, true), "tsd-pick-code").onFocusChanged(
            FocusTracker(context, 11))
        comp.a0(1690792068)
        var rememberedSetter = comp.Q()
        if (rememberedSetter == empty) {
            // TextSetter is created once, around the code state, and serves as the field's change
            // callback.
            rememberedSetter = TextSetter(code, 28)
            comp.m0(rememberedSetter)
        }
        val onCodeChange = rememberedSetter as (Any?) -> Unit
        comp.u(false)
        app.dispatch2.L3_2.a(codeValue, onCodeChange, codeModifier, false, false, null, y0.f_2.b(comp, -391872887, CodeFieldSlot(context, 2)),
            y0.f_2.b(comp, -863870296, CodeFieldSlot(context, 3)), null,
            y0.f_2.b(comp, -1807865114, CodeFieldTrailing(context, code)),
            null, null, null, false, null, codeKeyboard, codeActions, true, 0, 0, null, null, null, comp, 819462192, 12779520, 0,
            8158520)
        comp.a0(1690812616)
        // The quantity field shows only on the ROUTE tab when showQty is set. It uses a decimal
        // keyboard and is 120 wide.
        if (showQty && tab == routeTab) {
            q5_2.a(androidx.compose.foundation.layout.c_2.q(modifier, spacing), comp)
            val qtyKeyboard = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            val qtyModifier = X0.M_2.A(androidx.compose.foundation.layout.c_2.q(modifier, 120f),
                "tsd-pick-qty").onFocusChanged(FocusTracker(context, 12))
            comp.a0(1690817923)
            // The stored onQtyChange is replaced when the bits of changed2 under mask 0xe, or
            // comp.h, report it as new.
            val qtyCallbackChanged = (((changed2 and 0xe) xor 6) > 4 && comp.h(onQtyChange)) || (changed2 and 6) == 4
            var rememberedQtyChange = comp.Q()
            if (qtyCallbackChanged || rememberedQtyChange == empty) {
                rememberedQtyChange = onQtyChange
                comp.m0(rememberedQtyChange)
            }
            val onQtyInput = rememberedQtyChange as (Any?) -> Unit
            comp.u(false)
            app.dispatch2.L3_2.a(qtyText, onQtyInput, qtyModifier, false, false, null, y0.f_2.b(comp, 1686919908, TabLabel(msgs, 3)), null,
                null, null, null, null, null, false, null, qtyKeyboard, null, true, 0, 0, null, null, null, comp,
                ((changed shr 27) and 0xe) or 0x180000, 12779520, 0, 8224696)
        }
        LayoutSupport.endGroups(comp, false, false, true, false)
        comp.u(false)
    }
    comp.u(false)
    comp.a0(-1144878220)
    // The message line is drawn only while a pair is present; handleScanResult sets it to null
    // when an outcome is null.
    if (message != null) {
        val text = message.first
        val isError = message.second
        val messageModifier = X0.M_2.A(androidx.compose.foundation.layout.a_2.j(modifier, horizontalPadding, 2f), "tsd-pick-msg")
        comp.a0(-1144874273)
        // The isError flag selects PickColors.error; otherwise the colour is taken from the q
        // field of the value read for N0_2.a.
        val color = if (isError) PickColors.error else (comp.n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q
        comp.u(false)
        a6_2.b(text, messageModifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            (comp.n(typography) as A6_2).k, comp, 48, 0, 65528)
    }
    comp.u(false)
    // The selected tab chooses the content below. Any other PickTab value draws nothing.
    when (tab) {
        PickTab.ROUTE -> {
            comp.a0(-1144868951)
            comp.a0(-1144868320)
            // onNames is rebuilt when comp.h reports a new names state object, which happens when
            // the list id changes.
            val namesChanged = comp.h(names)
            var rememberedUpdate = comp.Q()
            if (namesChanged || rememberedUpdate == empty) {
                rememberedUpdate = NameCacheUpdate(names, 5)
                comp.m0(rememberedUpdate)
            }
            val onNames = rememberedUpdate as (Any?) -> Unit
            comp.u(false)
            // Selecting a line writes its id, cast to String?, into cursor.focus of step.state.
            // ProductNameResolver receives the same names state and the view.
            showRoutePick(msgs, step, view, state, onNames, ProductNameResolver(names as q0.W_2<Map<String, String>>, view),
                { id: Any? -> step.state.update { it.copy(cursor = it.cursor.copy(focus = id as String?)) } }, onMessage,
                comp, ((changed shr 3) and 0xe) or 0x1240 or ((changed2 shl 15) and 0x1c00000))
            comp.u(false)
        }
        PickTab.PLACES -> {
            comp.a0(-1144865542)
            // The PLACES content gets the context for printing, plus the view and the step.
            showPlacesPick(context, msgs, step, view, onMessage, comp,
                (changed and 0x70) or 0x1208 or ((changed2 shl 6) and 0xe000))
            comp.u(false)
        }
        PickTab.CHECK -> {
            comp.a0(-1144863613)
            // The CHECK content gets a ProductNameResolver over the same names state as the ROUTE
            // content.
            showCheckByOther(context, msgs, step, view, ProductNameResolver(names as q0.W_2<Map<String, String>>, view), onMessage, comp,
                (changed and 0x70) or 0x1208 or ((changed2 shl 9) and 0x70000))
            comp.u(false)
        }
        else -> {
            comp.a0(-1130986358)
            comp.u(false)
        }
    }
    val updateScope = comp.y()
    if (updateScope != null) {
        updateScope.updateScope { next: q0.m_2, _: Int ->
            showPickingBody(context, msgs, step, view, state, tab, onTabSelected, showCamera, message, qtyText, onQtyChange,
                showQty, onMessage, next, changed or 1, changed2)
        }
    }
}

/**
 * Trims the typed code and always clears the field, even when only spaces were typed. A non-empty
 * code goes to context.onScan as a MANUAL ScanRecord stamped with the current time, so typed and
 * camera codes follow one path. Example: "  A12 " sends "A12".
 */
fun submitCode(context: SessionState, code: q0.W_2<Any?>) {
    val text = (code.value as String).trim()
    code.value = ""
    if (text.length > 0) {
        context.onScan.invoke(ScanRecord(text, null, InputSource.MANUAL, System.currentTimeMillis()))
    }
}

fun showPickLists(
    msgs: MessageSet,
    state: PickingState,
    selectedId: String,
    onOpen: ListClickHandler,
    onDetails: ListClickHandler,
    composer: q0.m_2,
    changed: Int,
) {
    val comp = composer as q0.p_2
    comp.b0(1414671392)
    val savedAt = state.listsSavedAtMs
    comp.a0(-1725929557)
    val modifier = C0.l_2.A
    // The warning banner shows the time at which the lists were saved, in DateFormat.SHORT style.
    if (savedAt != null) {
        val time = DateFormat.getTimeInstance(3).format(Date(savedAt.toLong()))
        a6_2.b(MessageSet.format(msgs.timeLabel, "time" to time), androidx.compose.foundation.layout.a_2.k(modifier, 16f, 0.0f, 2),
            PickColors.warning, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            (comp.n(C6_2.a) as A6_2).l, comp, 48, 0, 65528)
    }
    comp.u(false)
    val loading = state.loading
    val lists = state.lists
    // The loading indicator, 160 high, shows only while loading with no lists yet. Loading with
    // lists already present falls through and shows them.
    if (loading && lists.isEmpty()) {
        comp.a0(-1725922584)
        Screens.loadingIndicator(androidx.compose.foundation.layout.c_2.f(modifier, 160f), comp, 6, 0)
        comp.u(false)
    } else {
        val listsError = state.listsError
        // The error "offline_empty" gets its own text, and any other error code is translated and
        // shown in red. Errors are checked before the empty case, so an error hides an empty
        // result.
        if (listsError == "offline_empty") {
            comp.a0(-1725919473)
            a6_2.b(msgs.offlineEmpty, X0.M_2.A(androidx.compose.foundation.layout.a_2.i(modifier, 16f), "tsd-pick-lists-offline"),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 48, 0, 131068)
            comp.u(false)
        } else if (listsError != null) {
            comp.a0(-1725915943)
            a6_2.b(MessageSet.format(msgs.errorLabel, "reason" to msgs.messageFor(listsError)),
                X0.M_2.A(androidx.compose.foundation.layout.a_2.i(modifier, 16f), "tsd-pick-lists-error"), PickColors.error,
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 48, 0, 131064)
            comp.u(false)
        } else if (lists.isEmpty()) {
            comp.a0(-1725910288)
            a6_2.b(msgs.emptyLists, X0.M_2.A(androidx.compose.foundation.layout.a_2.i(modifier, 16f), "tsd-pick-lists-empty"),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 48, 0, 131068)
            comp.u(false)
        } else {
            comp.a0(-1725907244)
            // Rows come from f.b_2 with the state, the messages, the selected id and both
            // handlers. The list is tagged "tsd-pick-lists".
            app.dispatch2.LazyColumnForm.a(X0.M_2.A(androidx.compose.foundation.layout.c_2.c, "tsd-pick-lists"), null, null, false, null,
                null, null, false, f.b_2(state, msgs, selectedId, onOpen, onDetails, 5), comp, 6, 254)
            comp.u(false)
        }
    }
    val updateScope = comp.y()
    if (updateScope != null) {
        updateScope.updateScope { next: q0.m_2, _: Int ->
            showPickLists(msgs, state, selectedId, onOpen, onDetails, next, changed or 1)
        }
    }
}

/**
 * Parses the scan, handles the case with no loaded session, resolves the code to a product, cell,
 * place or blocking input, then applies it in CHECK or ROUTE mode according to the tab. The
 * reply's feedback always goes to context.sideEffect, and its outcome goes through toStatusMessage
 * into message; a null outcome clears the message.
 */
suspend fun handleScanResult(
    context: SessionState,
    step: InvoiceActions,
    strings: CommonStrings,
    tab: q0.W_2<Any?>,
    settings: TsdSettings?,
    qtyInput: q0.W_2<Any?>,
    msgs: MessageSet,
    message: q0.W_2<Any?>,
    scan: ScanRecord,
) {
    // An unparsable scan sends only BLOCKED feedback and leaves the message unchanged.
    val code = scan.parse(context.parseOptions()) ?: return context.sideEffect(ObveRen.BLOCKED)
    if (step.state.value.open == null) {
        // Without a loaded session only a place label may open a list.
        val openListId = step.state.value.openId
        val onFeedback = context.sideEffect
        // A set open id with no loaded session blocks every scan.
        if (openListId != null) {
            onFeedback.invoke(ObveRen.BLOCKED)
            return
        }
        // Any non-place code, or a place code without a pick list id, is blocked.
        if (code.kind != CodeType.PLACE) {
            onFeedback.invoke(ObveRen.BLOCKED)
            return
        }
        val listId = code.pickListId
        if (listId == null) {
            onFeedback.invoke(ObveRen.BLOCKED)
            return
        }
        // OK feedback is sent before loadPick. The place, when the label carries one, is selected
        // after loadPick returns.
        onFeedback.invoke(ObveRen.OK)
        step.loadPick(listId)
        val placeNo = code.placeNo
        if (placeNo != null) {
            step.selectPlace(placeNo)
        }
        return
    }
    // Product lookup uses the session's snapshot and scope. Each result kind becomes one input
    // value below.
    val lookup = BarcodeResolver.instance.resolve(context.snapshot, context.scope, code)
    val input: Any
    if (lookup is ScannedProduct) {
        val product = lookup.product
        input = ProductScan(product.id, product.name, lookup.qty, lookup.markingCode)
    } else if (lookup is UnknownScan) {
        input = UnknownCode(lookup.code)
    } else if (lookup is AmbiguousResult) {
        val names = lookup.products.joinToString { it.name }
        // An ambiguous code names every candidate, joined by ", ", in strings.ambiguousProduct.
        input = BlockedScan(CommonStrings.format(strings.ambiguousProduct, "name" to names))
    } else if (lookup is InvalidResult) {
        input = BlockedScan(strings.invalid)
    } else {
        // For non-product codes, a CELL with a cell code becomes CellScan with the code's
        // warehouse id, a PLACE with both a list id and a place number becomes PlaceScan, and
        // anything else is invalid.
        if (lookup !is NotProduct) {
            throw NoWhenBranchMatchedException()
        }
        val type = code.kind
        val cellCode = code.cellCode
        if (type == CodeType.CELL && cellCode != null) {
            input = CellScan(cellCode, code.whId)
        } else {
            val listId = code.pickListId
            val placeNo = code.placeNo
            input = if (type == CodeType.PLACE && listId != null && placeNo != null) {
                PlaceScan(listId, placeNo)
            } else {
                BlockedScan(strings.invalid)
            }
        }
    }
    // Only the CHECK tab gives CHECK mode; the ROUTE and PLACES tabs both give ROUTE mode.
    val mode = if (tab.value == PickTab.CHECK) PickMode.CHECK else PickMode.ROUTE
    val isProduct = input is ProductScan
    var checkQty = 1.0
    val routeQty: Double
    // The typed quantity applies only to route product scans whose code carries neither a quantity
    // nor a mark code. A comma becomes a point, and unparsable or non-positive text falls back to
    // 1: "2,5" gives 2.5, while "0" and "x" give 1.0. Settings that disallow manual quantity force
    // 1; missing settings allow it.
    if (input is ProductScan && input.qty == null && input.markCode == null && mode == PickMode.ROUTE) {
        routeQty = if (settings == null || settings.isManualQtyAllowed()) {
            (qtyInput.value as String).replace(',', '.').toDoubleOrNull()?.takeIf { it > 0.0 } ?: 1.0
        } else {
            1.0
        }
        // The field goes back to "1" after every such scan, so a typed quantity applies to one
        // scan only.
        qtyInput.value = "1"
    } else {
        routeQty = 1.0
    }
    val view = step.currentView()
    val reply: ScanReply
    // With no view the reply is BLOCKED with no outcome, which clears the message.
    if (view == null) {
        reply = ScanReply(ObveRen.BLOCKED, null)
    } else {
        val status = view.status
        if (status.final) {
            // A final status blocks every input with Error("closed").
            reply = ScanReply(ObveRen.BLOCKED, Error("closed"))
        } else {
            val mutableState = step.state
            val cursor = mutableState.value.cursor
            val user = step.target
            if (input is CellScan) {
                val warehouseId = input.warehouseId
                val currentLine = view.current
                // A cell from another warehouse is rejected without moving the cursor. The reply
                // names the current line's cell, or an em dash when the line has none.
                if (warehouseId != null && warehouseId != user.warehouseId) {
                    reply = ScanReply(ObveRen.CELL_WRONG, CellWrong(currentLine?.cell ?: "\u2014"))
                } else {
                    // The cursor takes the cell code before the comparison, so a wrong cell in the
                    // same warehouse still moves the cursor while the reply reports CELL_WRONG.
                    mutableState.update { it.copy(cursor = it.cursor.copy(input.cellCode)) }
                    val expected = currentLine?.cell
                    val cellCode = input.cellCode
                    // Example: current line cell "A-01" and scanned "A-02" give CELL_WRONG naming
                    // "A-01". A current line with no cell accepts any cell.
                    reply = if (expected != null && expected != cellCode) {
                        ScanReply(ObveRen.CELL_WRONG, CellWrong(expected))
                    } else {
                        ScanReply(ObveRen.OK, CellSet(cellCode))
                    }
                }
            } else {
                val list = view.list
                if (input is PlaceScan) {
                    // A place label from another list is blocked with PickNotices.thirdStep.
                    if (input.listId != list.id) {
                        reply = ScanReply(ObveRen.BLOCKED, PickNotices.thirdStep)
                    } else {
                        val placeNo = input.placeNo
                        step.selectPlace(placeNo)
                        reply = ScanReply(ObveRen.OK, PlaceSet(placeNo))
                    }
                } else if (input is UnknownCode) {
                    // A code that no product matches gives NOT_FOUND with the raw code.
                    reply = ScanReply(ObveRen.NOT_FOUND, Unknown(input.code))
                } else if (input is BlockedScan) {
                    reply = ScanReply(ObveRen.BLOCKED, Blocked2(input.message))
                } else {
                    if (!isProduct) {
                        throw NoWhenBranchMatchedException()
                    }
                    val product = input as ProductScan
                    if (mode == PickMode.CHECK) {
                        // Check scans need a checkable status; otherwise they are blocked with
                        // Error("invalid_transition").
                        if (!status.checkable) {
                            reply = ScanReply(ObveRen.BLOCKED, Error("invalid_transition"))
                        } else {
                            // ownOnly is true unless "picking.checkByOther" is true, and missing
                            // settings count as false. When ownOnly is set, lines are searched
                            // with the user's sub as the login.
                            val ownOnly = !(settings?.getBoolean("picking.checkByOther", false) ?: false)
                            val lines = list.lines
                            val login = if (ownOnly) user.sub else null
                            val progressByLine = view.states
                            val entries = view.events
                            val productId = product.id
                            val line = CheckLineFinder.find(lines, progressByLine, entries, productId,
                                login)
                            if (line == null) {
                                // When a line exists only for other users, the scan is blocked
                                // with tenthStep instead of being treated as extra.
                                if (ownOnly && CheckLineFinder.find(lines, progressByLine, entries,
                                        productId, null) != null) {
                                    reply = ScanReply(ObveRen.BLOCKED, PickNotices.tenthStep)
                                } else {
                                    val name = product.name
                                    // A product already picked on some line (directly or as substitute) is over plan, else extra.
                                    val overPlan = lines.any { candidate ->
                                        val matches = candidate.productId == productId ||
                                            progressByLine[candidate.lineId]?.substituteAccepted?.containsKey(productId) == true
                                        // A line counts when its picked amount exceeds 1e-09; a
                                        // missing progress entry counts as 0. Collected carries
                                        // checkQty, which is still 1.0 at this point.
                                        matches && (progressByLine[candidate.lineId]?.picked ?: 0.0) > 1e-09
                                    }
                                    reply = if (overPlan) {
                                        ScanReply(ObveRen.OVER_PLAN, Collected(name, checkQty))
                                    } else {
                                        ScanReply(ObveRen.EXTRA, NotCollected(name))
                                    }
                                }
                            } else {
                                val markCode = product.markCode
                                // Without a mark code, the check quantity is the scanned quantity
                                // or 1, capped at what is picked (including accepted substitutes)
                                // but not yet checked. Example: picked 3, substitutes 1 and
                                // checked 2 leave 2, so a scanned 5 checks 2. With no progress
                                // entry the cap is 0; with a mark code the quantity stays 1 and is
                                // not capped.
                                if (markCode == null) {
                                    val scannedQty = product.qty
                                    if (scannedQty != null) {
                                        checkQty = scannedQty
                                    }
                                    val progress = progressByLine[line.lineId]
                                    val remaining = if (progress != null) {
                                        // A negative difference is clamped to 0 before
                                        // Preconditions.normalizeQuantity.
                                        Preconditions.normalizeQuantity(Math.max(0.0, progress.picked + progress.substituteAccepted.values.sum() - progress.checked))
                                    } else {
                                        0.0
                                    }
                                    checkQty = Math.min(checkQty, remaining)
                                }
                                // The CHECK event gets a new id, the mark code as a one-element
                                // list (or an empty list), the user's sub and step.timestamp().
                                val eventId = step.newId()
                                val event = PickEvent(eventId, LineAction.CHECK, line.lineId, checkQty, listOfNotNull(markCode),
                                    null, null, null, null, user.sub, step.timestamp())
                                // On OK the outcome becomes Checked with the product name. Any
                                // other feedback keeps the message returned by submit.
                                reply = step.submit(view, event) { null }.let { ScanReply(it.feedback, if (it.feedback == ObveRen.OK) Checked(product.name) else it.msg) }
                            }
                        }
                    } else {
                        // Route mode passes the cursor, the product and the resolved quantity to
                        // pickProduct, which produces the reply.
                        reply = step.pickProduct(view, cursor, product, routeQty)
                    }
                }
            }
        }
    }
    // Feedback is sent for every path that reaches here, including a null view and blocked inputs.
    context.sideEffect.invoke(reply.feedback)
    val outcome = reply.outcome
    message.value = if (outcome != null) toStatusMessage(msgs, outcome) else null
}

/**
 * Encodes text as a QR module grid, stored for later calls, and draws it through QrDrawer into
 * modifier. When encoding fails, nothing is drawn.
 */
fun showQrCode(text: String, modifier: C0.o_2, composer: q0.m_2, changed: Int) {
    val comp = composer as q0.p_2
    comp.b0(1927823070)
    // When the caller left text's bits unset, comp.h(text) folds 4 or 2 into dirty; modifier does
    // the same with 32 or 16.
    var dirty = if ((changed and 0xe) == 0) {
        (if (comp.h(text)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (comp.h(modifier)) 32 else 16)
    }
    // When dirty and 0x5b equals 18 and comp.H() is true, only comp.V() runs and the body is not
    // drawn again.
    if ((dirty and 0x5b) == 18 && comp.H()) {
        comp.V()
    } else {
        comp.a0(-234088441)
        // The grid is recomputed only when text's bits equal 4 or nothing is stored, so a new
        // modifier alone reuses the old grid.
        val textChanged = (dirty and 0xe) == 4
        var remembered = comp.Q()
        if (textChanged || remembered == q0.l_2.a) {
            remembered = runCatching {
                // QRCodeWriter with width and height 0 returns the matrix at its natural module
                // count, including the 2-module quiet zone from the MARGIN hint. Text too long for
                // a QR code throws, which runCatching turns into null.
                val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0, mapOf(com.google.zxing.EncodeHintType.MARGIN to 2))
                val height = matrix.height
                // Rows are indexed by y and columns by x, so grid[y][x] is true for a dark module.
                Array(height) { y ->
                    val width = matrix.width
                    BooleanArray(width) { x -> matrix.get(x, y) }
                }
            }.getOrNull()
            comp.m0(remembered)
        }
        val grid = remembered as Array<BooleanArray>?
        comp.u(false)
        // Without a grid the function registers its update scope and returns early, skipping the
        // drawing call.
        if (grid == null) {
            val updateScope = comp.y()
            if (updateScope != null) {
                updateScope.updateScope { next: q0.m_2, _: Int -> showQrCode(text, modifier, next, changed or 1) }
            }
            return
        }
        // The grid and modifier go to the drawing call, with modifier's bits shifted into place.
        z8.q0_2.a(modifier, QrDrawer(grid, 1), comp, (dirty shr 3) and 0xe)
    }
    val updateScope = comp.y()
    if (updateScope != null) {
        updateScope.updateScope { next: q0.m_2, _: Int -> showQrCode(text, modifier, next, changed or 1) }
    }
}

/** Decodes unpadded URL-safe Base64; returns null for invalid input. */
fun decodeBase64(s: String): ByteArray? {
    // A length of 4k+1 leaves one character's 6 bits, too few for a byte, so it is rejected.
    // Lengths 4k+2 and 4k+3 end with 1 or 2 extra bytes.
    if (s.length % 4 == 1) {
        return null
    }
    // length*3/4 bytes is the output size for a whole input, used as the starting capacity.
    val bytes = ByteArrayOutputStream(s.length * 3 / 4)
    var i = 0
    var i2 = 0
    for (i3 in 0 until s.length) {
        // Only this 64-character alphabet is accepted; '+', '/', '=' padding and whitespace all
        // return null.
        val i4 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".indexOf(s[i3])
        if (i4 < 0) {
            return null
        }
        // Each character adds 6 bits. Whenever 8 or more bits are pending, the top 8 are written;
        // the bits read never go above bit 12, so upper bits pushed out of the Int leave the
        // output unchanged. Example: "QQ" gives 16, then 16*64+16=1040 with 12 bits pending,
        // writing (1040 shr 4) and 255 = 65 and leaving 4 bits, which are dropped at the end.
        i = (i shl 6) or i4
        i2 += 6
        if (i2 >= 8) {
            i2 -= 8
            bytes.write((i shr i2) and 255)
        }
    }
    return bytes.toByteArray()
}

/** Whole numbers without a fraction, others with up to three decimals. */
fun formatQty(d1: Double): String {
    // Values within 1e-9 of a whole number print as that integer: 2.0 gives "2", and 2.9999999999
    // gives "3".
    if (Math.abs(d1 - Math.rint(d1)) < 1.0E-9) {
        return Math.rint(d1).toLong().toString()
    }
    // Other values print with three decimals in Locale.ROOT, so the separator is always '.';
    // trailing zeros and then a bare point are stripped. For example, 1.5 gives "1.500" and then
    // "1.5", and 0.0004 gives "0.000" and then "0".
    return String.format(Locale.ROOT, "%.3f", d1).trimEnd('0').trimEnd('.')
}

/**
 * Returns the msgs field that matches each OrderState value; showPickingBody draws it in the
 * status chip.
 */
fun statusLabel(msgs: MessageSet, status: PickStatus): String {
    val str: String
    when (status) {
        PickStatus.NEW -> { str = msgs.statusNew }
        PickStatus.PICKING -> { str = msgs.statusPicking }
        PickStatus.PICKED -> { str = msgs.statusPicked }
        PickStatus.CHECKING -> { str = msgs.statusChecking }
        PickStatus.CHECKED -> { str = msgs.statusChecked }
        PickStatus.HANDED_OVER -> { str = msgs.statusHandedOver }
        PickStatus.CANCELLED -> { str = msgs.statusCancelled }
    }
    return str
}

/**
 * NEW is neutral; PICKING and CHECKING are warning; PICKED, CHECKED and HANDED_OVER are success;
 * CANCELLED is error. showPickingBody pairs it with statusLabel for the status chip.
 */
fun statusColor(status: PickStatus): Long {
    val color: Long
    when (status) {
        PickStatus.NEW -> { color = PickColors.neutral }
        PickStatus.PICKING, PickStatus.CHECKING -> { color = PickColors.warning }
        PickStatus.PICKED, PickStatus.CHECKED, PickStatus.HANDED_OVER -> { color = PickColors.success }
        PickStatus.CANCELLED -> { color = PickColors.error }
    }
    return color
}
