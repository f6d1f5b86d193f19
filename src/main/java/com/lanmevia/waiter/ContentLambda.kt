package com.lanmevia.waiter

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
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
import app.bill.PrintState
import app.core.CashPaymentSheet
import app.core.HallComposables
import app.disk.TicketDraft
import app.locale2.HallState
import app.core.showModeSwitch
import app.orders.OfflineStuckItem
import app.orders.text.Strings2
import app.orders2.ConnectionState
import app.orders2.DetailUi
import app.orders2.Order
import app.orders2.OrdersState
import app.orders2.ResolvedEmployee
import app.pos.HallPanelUiState
import app.pos.Reservation
import auth.parseQrPayload
import com.lanmevia.orders.OrderSummary
import com.lanmevia.waiter.attention.AttentionBanner
import com.lanmevia.waiter.attention.AttentionBannerView
import com.lanmevia.waiter.attention.AttentionList
import com.lanmevia.waiter.attention.AttentionItem
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.shift.MyShiftScreen
import com.lanmevia.waiter.shift.MyShiftUi
import com.lanmevia.waiter.shift.ShiftStrings
import com.lanmevia.waiter.ui.AuthState
import com.lanmevia.waiter.ui.OverlayFlags
import com.lanmevia.waiter.ui.ScanResult
import com.lanmevia.waiter.ui.TableView
import com.lanmevia.waiter.ui.TablesUi
import com.lanmevia.waiter.ui.TakingUi
import com.lanmevia.waiter.ui.backTarget
import com.lanmevia.waiter.ui.locationCashDiscountPercent
import com.lanmevia.waiter.ui.screens.HomeScreen
import com.lanmevia.waiter.ui.screens.ModePickerScreen
import com.lanmevia.waiter.ui.screens.OrderTakingScreen
import com.lanmevia.waiter.ui.screens.PaymentSheet
import com.lanmevia.waiter.ui.screens.QrSignInScreen
import com.lanmevia.waiter.ui.screens.SettingsScreen
import com.lanmevia.waiter.ui.screens.TableOrdersChooserSheet
import com.lanmevia.waiter.ui.screens.TableScanScreen
import com.lanmevia.waiter.ui.screens.VoiceKeyBindingScreen
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import strings.CashStrings
import strings.Strings as PosPaymentStrings
import kotlin.math.roundToLong

/**
 * The root of the waiter UI: the mode picker until a mode is chosen, the TSD shell for TSD mode,
 * sign-in until the session is signed in, then home with its overlays. The arguments are the
 * states MainActivityOnCreateLambda collects, in its order.
 */
internal class ContentLambda(
    private val s: Strings,
    private val activity: MainActivity,
    private val language: String,
    private val ps: Any?,
    private val os: Strings2,
    private val hasPosScope: Boolean,
    private val shiftStrings: ShiftStrings,
    private val mode: MutableState<AppMode?>,
    private val c: Context,
    private val auth: State<AuthState>,
    private val authHandled: MutableState<Boolean>,
    private val orders: State<*>,
    private val currentOrder: MutableState<Order?>,
    private val wsState: State<ConnectionState>,
    private val showTables: MutableState<Boolean>,
    private val staff: State<ResolvedEmployee?>,
    private val tables: State<TablesUi>,
    private val canHallAdmin: State<Boolean>,
    private val writerTrust: State<*>,
    private val pendingMessage: MutableState<String?>,
    private val reservations: State<Map<String, List<Reservation>>>,
    private val showReservations: MutableState<Boolean>,
    private val showPaySheet: MutableState<Boolean>,
    private val attention: State<List<AttentionItem>>,
    private val showOrderSheet: MutableState<Boolean>,
    private val offlinePending: State<Int>,
    private val online: State<Boolean>,
    private val offlineAwaiting: State<Boolean>,
    private val offlineStuck: State<List<OfflineStuckItem>>,
    private val pendingDraft: State<TicketDraft?>,
    private val taking: State<TakingUi>,
    private val jumpTo: MutableState<Boolean>,
    private val shift: State<MyShiftUi>,
    private val unconfirmed: State<*>,
    private val detail: State<*>,
    private val confirmOrder: MutableState<Order?>,
    private val showShift: MutableState<Boolean>,
    private val printOrder: MutableState<Order?>,
    private val actionOrder: MutableState<Order?>,
    private val orderLifecycleActions: State<*>,
    private val payOrder: MutableState<Order?>,
    private val printState: State<PrintState>,
    private val hall: State<*>,
    private val banner: State<AttentionBanner?>,
    private val showScanner: MutableState<Boolean>,
    private val scanResult: State<ScanResult?>,
) {
    @Composable
    operator fun invoke() {
        when (val picked = mode.value) {
            null -> ModePickerScreen(s, AppModeSelected(c, mode))
            else -> when (auth.value) {
                AuthState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                // Signed in, TSD mode opens the TSD shell, and offers to open it again or to pick another mode.
                AuthState.SignedIn -> if (picked == AppMode.TSD) showModeSwitch(language, null, ClearMode(mode)) else Home(picked)
                AuthState.SignedOut -> SignIn()
            }
        }
    }

    @Composable
    private fun SignIn() {
        val qrMode = remember { mutableStateOf(false) }
        if (qrMode.value) {
            BackHandler(onBack = MainActivityOnCreate1_1_8_2_1(qrMode))
            // The code is the scan's raw text or the typed token; the PIN is its key; the device is this phone.
            QrSignInScreen(s, MainActivityOnCreate1_1_8_2_1(qrMode)) { code, pin, _ ->
                val token = runCatching { parseQrPayload(code).token }.getOrDefault(code)
                activity.vm.signInWithQrCode(buildJsonObject { put("token", token); put("key", pin) }.toString(), Build.MODEL)
            }
        } else {
            SignInContent(s, language, activity, qrMode)()
        }
    }

    @Composable
    private fun Home(picked: AppMode) {
        val vm = activity.vm
        val paying = remember { mutableStateOf<OrderSummary?>(null) }
        val selected = remember { mutableStateOf<OrderSummary?>(null) }
        val choosingTable = remember { mutableStateOf<TableView?>(null) }
        val showAttention = remember { mutableStateOf(false) }
        val showHall = remember { mutableStateOf(false) }
        val showVoiceKeys = remember { mutableStateOf(false) }
        val showSettings = remember { mutableStateOf(false) }

        val back = backTarget(
            OverlayFlags(
                itemOptions = taking.value.editing != null,
                taking = taking.value.active,
                payment = paying.value != null,
                orderDetail = selected.value != null,
                tableChooser = choosingTable.value != null,
                attention = showAttention.value,
                hall = showHall.value,
                scan = showScanner.value,
                voiceKeys = showVoiceKeys.value,
                settings = showSettings.value,
            ),
        )
        BackHandler(enabled = back != null, onBack = BackAction(back, activity, paying, selected, choosingTable, showAttention, showHall, showScanner, showVoiceKeys, showSettings))

        when {
            taking.value.active -> OrderTakingScreen(
                s, taking.value, CloseTakingRef(vm), SelectTableRef(vm), OpenItemOptionsRef(vm), CloseItemOptionsRef(vm),
                AddLineRef(vm), ChangeLineQtyRef(vm), RemoveLineRef(vm), SubmitTicketAction(activity), SetGuestsRef(vm),
                SelectGuestRef(vm), CycleLineGuestRef(vm), CycleLineCourseRef(vm), SetLineNoteRef(vm), SetOrderNotesRef(vm),
            )
            showScanner.value -> TableScanScreen(s, HideScanning(showScanner), CodeScanned(activity, showScanner))
            showHall.value -> (hall.value as HallPanelUiState).let { h ->
                HallComposables.HallPanel(
                    HallState(), h, vm.ordersCtl.state.value.orders,
                    vm.ordersCtl.state.value.locations.firstOrNull { it.id == h.locationId }?.displayName.orEmpty(),
                    HallSeatToTableHandler(activity, showHall), HallCreateReservation(vm),
                    OpenHallOrder(showHall, @Suppress("UNCHECKED_CAST") (orders as State<OrdersState>), activity, selected), HallNoShowReservation(vm),
                    HallConfirmReservation(vm), HallSeatReservation(vm), HallCompleteReservation(vm), HallCancelReservation(vm),
                    HallAssignTable(vm), HallSetTabRef(vm), HallDismissCall(vm), HideHall(showHall), canHallAdmin.value,
                )
            }
            showVoiceKeys.value -> VoiceKeyBindingScreen(
                s,
                onBack = HideVoiceKeys(showVoiceKeys),
                beginCapture = { onKey ->
                    KeyCaptureSetter(activity)({ e: KeyEvent ->
                        if (e.action == KeyEvent.ACTION_DOWN) onKey(e.keyCode)
                        true
                    })
                },
                cancelCapture = ClearKeyCapture(activity),
            )
            showSettings.value -> SettingsScreen(
                s,
                shiftStrings.title,
                onBack = ShowSettingsClose(showSettings),
                onMyShift = ShowMyShiftAction(showSettings, showShift),
                onVoiceKeys = OpenVoiceKeys(showSettings, showVoiceKeys),
                onSignOut = SignOutAction(activity, showSettings),
                account = vm.passkeys,
                locale = language,
            )
            showShift.value -> MyShiftScreen(
                shiftStrings,
                shift.value,
                onBack = HideMyShift(showShift),
                onRefresh = ShiftRefreshRef(vm.myShift),
                onClock = RequestClockRef(vm.myShift),
                onGeoPermissionResult = GeoPermissionRef(vm.myShift),
                onDismissGeoAsk = DismissGeoAskRef(vm.myShift),
                onTerminalQr = { TerminalQrRef(vm.myShift)(it) },
                onClearMessage = ClearMessageRef(vm.myShift),
            )
            else -> HomeScreen(
                s = s,
                staff = staff.value,
                orders = vm.ordersCtl.state.value,
                tables = tables.value,
                wsState = wsState.value,
                onRefresh = RefreshRef(vm),
                onOpenSettings = ShowSettingsAction(showSettings),
                onLocationFilter = SetLocationFilterRef(vm),
                onStatusFilter = SetStatusFilterRef(vm),
                onMineOnly = MineOnlyRef(vm),
                onTablesMineOnly = TablesMineOnlyRef(vm),
                onOpenOrder = vm::openOrderById,
                onDismissWaiter = { id -> vm.ordersCtl.state.value.orders.firstOrNull { it.id == id }?.let(vm::dismissWaiter) },
                onTapTable = TableTapHandler(activity, selected, choosingTable),
                onNewOrder = StartNewOrderAction(activity),
                onReloadTables = ReloadTablesAction(vm),
                reservationLine = MainActivityOnCreate1_1_8_19(reservations, s, activity),
                onTablesShown = MainActivityOnCreate1_1_8_20(activity),
                onScanTable = MainActivityOnCreate1_1_8_21_1(showScanner),
                canHallAdmin = canHallAdmin.value,
                onOpenHallPanel = MainActivityOnCreate1_1_8_22(activity, showHall),
                // The bars are classes over composable function types, which the Compose compiler leaves without
                // the Function2 bridge: they are called directly from composable lambdas.
                attentionBar = { MainActivityOnCreate1_1_8_23(s, picked, activity, attention, showAttention, offlinePending, online, offlineAwaiting, offlineStuck, pendingDraft, taking, tables).invoke() },
                shiftAction = { MainActivityOnCreate1_1_8_24(shiftStrings, showShift).invoke() },
                shiftBar = { MainActivityOnCreate1_1_8_25(shiftStrings, activity, shift, showShift).invoke() },
            )
        }
        // An order requested from the orders tab, attention or a scan opens like a tapped table's order.
        LaunchedEffect(showOrderSheet.value) { if (showOrderSheet.value) { showOrderSheet.value = false; currentOrder.value?.let(OpenOrderAction(activity, selected)) } }
        // The order made current (a scanned table's single order, a picked one, a voice command) opens like a tapped one.
        LaunchedEffect(currentOrder.value?.id) { currentOrder.value?.let { selected.value = it } }
        selected.value?.let { OrderDetailRoute(activity, it, selected, detail, payOrder, orderLifecycleActions, os, s, canHallAdmin, printState) }
        choosingTable.value?.let { t ->
            TableOrdersChooserSheet(s, t, OpenOrderHandler(activity, choosingTable, selected), StartNewOrderAction(activity, t, choosingTable), ClearChoosingTableAction(choosingTable))
        }
        when (val sr = scanResult.value) {
            is ScanResult.NoOrder -> AlertDialog(
                onDismissRequest = ClearScanResultAction(activity),
                confirmButton = { ScanNoOrderButton(activity, sr, s) },
                dismissButton = { ScanCancelButton(activity, s) },
                title = { ScanNoOrderTitle(s) },
                text = { ScanNoOrderMsg(s) },
            )
            is ScanResult.Multiple -> AlertDialog(
                onDismissRequest = ClearScanResultAction(activity),
                confirmButton = { ScanDialogContent(activity, s) },
                title = { ScanMultipleTitle(s) },
                text = { ScanMultipleContent(sr, activity) },
            )
            null -> Unit
        }
        // The attention list the attention bar opens; it closes once nothing waits.
        if (showAttention.value) {
            if (attention.value.isEmpty()) LaunchedEffect(Unit, block = HideAttention(showAttention))
            AttentionList(s, attention.value, OpenAttentionItem(activity), GoAttentionItem(activity)) { showAttention.value = false }
        }
        banner.value?.let { AttentionBannerView(s, it, OpenAttentionBanner(activity), GoAttentionBanner(activity), DismissAttentionBanner(vm)) }
        // A requested payment opens the payment sheet over the screen; paying or dismissing closes it.
        // With the POS scope it is the POS sheet: cash shift, cash received and the payment's outcome.
        payOrder.value?.let { o ->
            if (hasPosScope) {
                val currency = vm.ordersCtl.state.value.locations.firstOrNull { it.id == o.locationId }?.currency.orEmpty()
                val cashPct = locationCashDiscountPercent(vm.ordersCtl.state.value.locations, o.locationId)
                val file = (detail.value as? DetailUi)?.order?.takeIf { it.orderId == o.orderId }
                val payment = vm.payment.collectAsState()
                // FinishPayment and PaymentBackHandler clear the paying order through their own state types.
                @Suppress("UNCHECKED_CAST") val finish = FinishPayment(activity, payOrder as MutableState<Any?>, selected)
                @Suppress("UNCHECKED_CAST") val back = PaymentBackHandler(finish, activity, payment, payOrder as MutableState<Boolean?>)
                CashPaymentSheet(
                    PosPaymentStrings(), o.total, currency, o.locationId, null, { loadOpenShiftsFor(activity, it) }, back,
                    { method, tip, shift -> vm.payOrder(o, o.total, method, (tip * 100).roundToLong().toString(), null, null, shift?.id, shift?.cashier?.sub) },
                    false, null, null, cashPct, payment.value, finish, file?.let { TotalsCalculator(it, currency, cashPct) }, null,
                    { tip, shift, change -> vm.payOrder(o, o.total, "cash", (tip * 100).roundToLong().toString(), null, change.given, shift?.id, shift?.cashier?.sub, change.change) },
                    CashStrings(), null,
                )
            } else PaymentSheet(
                s,
                o.total,
                vm.ordersCtl.state.value.locations.firstOrNull { it.id == o.locationId }?.currency.orEmpty(),
                onDismiss = { payOrder.value = null; vm.clearPayment() },
                onPay = { tip, method ->
                    payOrder.value = null
                    vm.payOrder(o, o.total, method, (tip * 100).roundToLong().toString(), null, null)
                },
            )
        }
    }
}
