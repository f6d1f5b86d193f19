package com.lanmevia.waiter.ui

import android.app.Application
import android.media.ToneGenerator
import android.os.Looper
import androidx.lifecycle.a_2
import androidx.lifecycle.viewModelScope
import app.voice.VoiceController
import audio.VoiceState
import com.lanmevia.waiter.data.DeviceTokenRepository
import com.lanmevia.waiter.voice.AnnouncementController
import com.lanmevia.waiter.voice.VoiceKeyAction
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import orders.LifecycleActions
import app.orders2.Order
import orders.OrderDetailState
import app.orders2.OrderRepository
import app.orders2.PickupRules
import app.pos.Failed
import app.pos.HallPanelController
import app.pos.HallTab
import app.pos.NewReservationInput
import app.pos.OrderCheckoutViewModel
import app.pos.PaymentAmountStage
import app.pos.PaymentDone
import app.pos.PaymentFlagStage
import app.pos.PaymentIdle
import pos.PaymentLoyaltyStage
import app.pos.PaymentReadyStage
import app.pos.PaymentStage
import app.pos.PaymentStartStage
import pos.PaymentState
import pos.PosMenuItem
import app.pos.Reservation
import pos.ReservationRequests
import app.pos.TableCode
import app.sync2.SyncStatus

class WaiterViewModel(
    app: Application,
    val ordersCtl: OrderRepository,
    private val deviceTokens: DeviceTokenRepository,
    // ── POS checkout & payment ──
    val posCtl: OrderCheckoutViewModel,
    // ── Hall panel ──
    private val hallCtl: HallPanelController,
    private val canHallAdmin: StateFlow<Boolean>,
    // ── Voice input (lazy — only created once it is first used) ──
    private val voiceLazy: Lazy<VoiceController>,
    private val announcements: AnnouncementController,
) : a_2(app) {

    private var pendingOpenRefreshed = false

    val _syncStatus = MutableStateFlow(SyncStatus(0, 0, 0, false, null))

    private val _scanResult = MutableStateFlow<ScanResult?>(null)

    private val _pendingOpenOrderId = MutableStateFlow<String?>(null)

    /** Ids of new orders the waiter has not opened yet. */
    private val _unseenNewOrders = MutableStateFlow<Set<String>>(emptySet())

    var codeCache: List<TableCode> = emptyList()

    /** The payment currently in progress, or its failure — [PaymentIdle] otherwise. */
    private val _payment = MutableStateFlow<PaymentState>(PaymentIdle)

    fun hallAssignTable(r: Reservation, code: TableCode?) {
        // Without an access token the assignment is silently skipped.
        val token = hallCtl.accessToken() ?: return
        // A null code is sent as an empty id and name.
        val codeId = code?.codeId ?: ""
        val codeName = code?.codeName ?: ""
        hallCtl.launchForReservation(r.id) { hallCtl.assignTable(r, token, codeId, codeName) }
    }
    fun hallCancelReservation(r: Reservation) = hallCtl.applyToReservation(r, "cancelled")
    fun hallClearError() {
        val state = hallCtl.state
        state.value = state.value.copy(error = null)
    }
    fun hallCompleteReservation(r: Reservation) = hallCtl.applyToReservation(r, "completed")
    fun hallConfirmReservation(r: Reservation) = hallCtl.applyToReservation(r, "confirmed")
    fun hallCreateReservation(input: NewReservationInput) {
        val requests = ReservationRequests
        val state = hallCtl.state
        val locationId = state.value.locationId ?: return
        val token = hallCtl.accessToken() ?: return
        // Marks saving and clears the old error before the request starts. Without a location or
        // token, nothing is sent.
        state.value = state.value.copy(saving = true, error = null)
        hallCtl.scope.launch { hallCtl.createReservation(requests, token, locationId, input) }
    }
    fun hallDismissCall(o: Order) {
        hallCtl.orders.dismissCall(o)
    }
    fun hallNoShowReservation(r: Reservation) = hallCtl.applyToReservation(r, "no-show")
    fun hallRefresh() {
        val locationId = hallCtl.state.value.locationId
        if (locationId != null) hallCtl.selectLocation(locationId)
    }
    fun hallSeatReservation(r: Reservation) = hallCtl.applyToReservation(r, "seated")

    /** Starts an order for the table [codeId]. A code that is neither in the hall
     *  nor in [codeCache] is used as a table of the hall's current location. */
    fun hallSeatToTable(codeId: String) {
        val podId = hall.value.locationId
        val table = hall.value.tableCodes.firstOrNull { it.codeId == codeId }
            ?: codeCache.firstOrNull { it.codeId == codeId }
            ?: TableCode(codeId, codeId, podId ?: "", false, "percentage", 0.0)
        // The hall's location wins; the table's own location is used only when the hall has none.
        posCtl.changeQuantity(table, podId ?: table.locationId)
    }

    fun hallSetTab(tab: HallTab) {
        hallCtl.selectTab(tab)
    }

    /** Lifecycle actions for [o]; [LifecycleActions.NONE] when [enabled] is false. */
    fun lifecycleCallbacks(o: Order, enabled: Boolean): LifecycleActions {
        val onStart = { ordersCtl.startLifecycle(o) }
        val onAdvance = { ordersCtl.advanceLifecycle(o) }
        val onFinish = { ordersCtl.finishLifecycle(o) }
        // The callbacks are built either way, but LifecycleActions.NONE is returned when actions
        // are disabled.
        return if (!enabled) LifecycleActions.NONE else LifecycleActions(onStart, onAdvance, onFinish)
    }

    suspend fun loadOpenShifts(podId: String) =
        posCtl.fetchLineItems(podId)

    /** Orders without delivery type or courier are moved to awaiting pickup
     *  directly; all others are checked against [PickupRules] first. */
    fun markAwaitingPickup(o: Order) {
        val detail = ordersCtl.detailState.value.detail
            ?.takeIf { it.orderId.equals(o.orderId, ignoreCase = true) }
        val markAwaiting = { ordersCtl.setAwaitingPickup(o) }
        // The direct path needs neither the order nor its detail to be a delivery or to have a
        // courier. With no matching detail, only the order's own fields decide.
        if (o.orderType != "delivery" && o.courier == null &&
            detail?.orderType != "delivery" && detail?.courierLifecycle == null
        ) {
            val label = detail?.courier?.label
            // A non-blank courier label on the detail also sends the order through the pickup
            // rules check.
            if (label == null || label.isBlank()) {
                markAwaiting()
                return
            }
        }
        ordersCtl.scope.launch {
            ordersCtl.confirmAwaitingPickup(o, PickupRules::awaitingPickupAllowed) { markAwaiting() }
        }
    }

    fun markCompleted(o: Order) {
        // Pending announcements for the order are dropped before it is completed.
        clearOrderAnnouncements(o.orderId)
        ordersCtl.updateOrderStatus(o, "completed", onSuccess = { ordersCtl.afterCompleted(o) })
    }

    /** Releases the voice engines, if they were ever created. */
    override fun onCleared() {
        // Checking initialization keeps the lazy controller from being created just to be
        // released.
        if (voiceLazy.isInitialized()) {
            val voice = voice
            val speech = voice.speech
            // On the main thread the recognizer is destroyed in place; from any other thread its
            // release is posted to the speech handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                speech.stopListening()
                try {
                    speech.recognizer?.destroy()
                } catch (_: Throwable) {
                    // best-effort shutdown
                }
                speech.recognizer = null
            } else {
                // the recognizer has to be released on the main thread
                speech.handler.post { speech.release() }
            }
            val tts = voice.tts
            try {
                tts.engine?.stop()
                tts.engine?.shutdown()
            } catch (_: Throwable) {
                // best-effort shutdown
            }
            tts.engine = null
            tts.queue.clear()

            val tone = voice.tone
            try {
                (tone.value as ToneGenerator?)?.release()
            } catch (_: Throwable) {
                // best-effort shutdown
            }
            tone.value = null
            voice.session.close()
        }
    }

    /** Called when a table code is scanned: a single open order for that table
     *  is opened directly, otherwise the result is handed to the UI. */
    fun onTableCodeScanned(code: String) {
        val trimmed = code.trim()
        if (trimmed.isEmpty()) return
        val state = ordersCtl.state.value
        // A blank status counts as "new". The location filter applies only while a location is
        // selected.
        val matches = state.orders.filter { order ->
            order.tableCode.equals(trimmed, ignoreCase = true) &&
                order.status.ifBlank { "new" } !in CLOSED_STATUSES &&
                (state.selectedLocationId == null || order.locationId == state.selectedLocationId)
        }
        // No match reports the code together with its table name from codeCache, which is null
        // when the code is unknown. Exactly one match opens it directly, and several matches are
        // left for the user to pick from.
        when (matches.size) {
            0 -> _scanResult.value = ScanResult.NoOrder(
                code = trimmed,
                tableName = codeCache.firstOrNull { it.codeId.equals(trimmed, ignoreCase = true) }?.codeName,
            )
            1 -> {
                setActiveOrder(matches[0])
                openOrder(matches[0])
            }
            else -> _scanResult.value = ScanResult.Multiple(matches)
        }
    }

    /** Voice-key mapping; returns false only when CONFIRM arrives outside confirmation. */
    fun onVoiceKey(action: VoiceKeyAction): Boolean {
        when (action) {
            VoiceKeyAction.PUSH_TO_TALK -> {
                // Push-to-talk toggles: it stops while listening and starts in any other phase.
                if (voice.state.value.phase == VoiceState.Listening) voice.stopListening() else voice.startListening()
                return true
            }
            VoiceKeyAction.CONFIRM -> {
                // Returning false leaves the key unhandled. When confirming with no pending
                // command, the key is still consumed.
                if (voice.state.value.phase != VoiceState.Confirming) return false
                voice.showConfirmation(voice.state.value.pendingCommand ?: return true)
                return true
            }
            VoiceKeyAction.CANCEL -> {
                voice.cancel()
                return true
            }
            VoiceKeyAction.REPEAT_LAST -> {
                announcements.repeatLast()
                return true
            }
            VoiceKeyAction.NEXT_ANNOUNCEMENT -> {
                announcements.speakNext()
                return true
            }
            else -> return true
        }
    }

    /** Opens the hall panel for the selected location, or the first one.
     *  Users without hall admin rights start on the scheme tab. */
    fun openHallPanel(): Boolean {
        val s = ordersCtl.state.value
        // Returns false only when no location is selected and the list of locations is empty.
        val pod = s.selectedLocationId ?: s.locations.firstOrNull()?.id ?: return false
        if (!canHallAdmin.value) hallCtl.selectTab(HallTab.SCHEME)
        hallCtl.selectLocation(pod)
        return true
    }

    fun openItemOptions(item: PosMenuItem) {
        val target = posCtl
        val currency = target.pendingOrder.value.location?.currency
        // Locale.ROOT keeps the comparison independent of the device language. A missing currency
        // compares as an empty string and adds the item directly.
        if ((currency ?: "").uppercase(Locale.ROOT) == "RU") {
            target.scope.launch { target.priceOverrides(item) }
        } else {
            target.addItem(item)
        }
    }

    /** Marks the order as seen and opens its details. */
    fun openOrder(order: Order) {
        val orderId = order.orderId
        if (orderId in _unseenNewOrders.value) {
            _unseenNewOrders.value = _unseenNewOrders.value - orderId
        }
        // The loading state replaces the previous detail at once, so stale details of another
        // order are never shown while this one loads.
        ordersCtl.detailState.value = OrderDetailState(loading = true)
        ordersCtl.scope.launch { ordersCtl.loadDetail(order) }
    }

    fun openOrderById(orderId: String) {
        // Reset for every new id, so each open request starts unrefreshed.
        pendingOpenRefreshed = false
        _pendingOpenOrderId.value = orderId
    }

    /** Pays [o] with [paymentMethod]; every payment stage is mirrored into [_payment]. */
    fun payOrder(
        o: Order,
        amount: Double,
        paymentMethod: String,
        tipMinor: String?,
        receiptRef: String?,
        extraAmount: Double?,
    ) {
        clearOrderAnnouncements(o.orderId)
        // Clears the previous payment's done or failed state before this payment reports any
        // stage.
        _payment.value = PaymentIdle
        val checkout = posCtl
        val discountPercent = ordersCtl.state.value.locations.locationCashDiscountPercent(o.locationId)
        // Maps each checkout stage onto the payment state. Flag and loyalty stages only update an
        // existing PaymentDone and leave any other state unchanged. A ready stage that arrives
        // after PaymentDone replaces only the canon, and only when it carries a result.
        val onStage: (PaymentStage) -> Unit = { stage ->
            val current = _payment.value
            _payment.value = when (stage) {
                PaymentStartStage -> PaymentIdle
                is PaymentAmountStage -> Failed(stage.error)
                is PaymentReadyStage ->
                    if (current is PaymentDone) {
                        current.copy(canon = stage.result ?: current.canon)
                    } else {
                        // The null fields start empty and are filled in later by the flag and
                        // loyalty stages.
                        PaymentDone(stage.total, stage.tip, stage.method, null, null, null, stage.result)
                    }
                is PaymentFlagStage ->
                    (current as? PaymentDone)?.copy(receiptRecorded = stage.receiptRecorded) ?: current
                is PaymentLoyaltyStage ->
                    (current as? PaymentDone)?.copy(
                        loyaltyCanon = stage.loyaltyCanon,
                        accrualRecorded = stage.accrual?.recorded,
                    ) ?: current
            }
        }
        // The receipt text is built from the order as it is at call time, before the payment runs.
        val itemizationText = checkout.buildReceiptText(o)
        onStage(PaymentStartStage)
        checkout.scope.launch {
            checkout.payOrder(
                o, itemizationText, amount, paymentMethod, tipMinor, receiptRef, null,
                discountPercent, null, onStage, extraAmount, null, null,
            )
        }
    }

    /** Picks one of several scanned orders: make it current and open it. */
    fun pickScannedOrder(o: Order) {
        _scanResult.value = null
        setActiveOrder(o)
        openOrder(o)
    }

    fun recheckLifecycle(o: Order) {
        ordersCtl.scope.launch { ordersCtl.recheckWaiterLifecycle(o) }
    }

    /** Manual refresh: sync, and push queued offline orders when there are any. */
    fun refresh() {
        ordersCtl.startSync()
        // Counts pending, failed and conflicting entries together, so 2 pending, 1 failed and 0
        // conflicts gives 3 and starts the offline push. The push is skipped only when all three
        // counts are zero.
        val pending = _syncStatus.value.let { it.pendingCount + it.failedCount + it.conflictCount }
        if (pending > 0) syncOfflineOrders(true)
    }

    /** Fetches the push inbox and syncs orders when it delivered anything. */
    fun refreshFromInbox() {
        viewModelScope.launch {
            val received = deviceTokens.refreshInbox()
            // Sync is started only when the inbox returned something.
            if (received.isNotEmpty()) {
                ordersCtl.startSync()
            }
        }
    }
}
