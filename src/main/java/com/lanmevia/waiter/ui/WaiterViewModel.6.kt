package com.lanmevia.waiter.ui

import androidx.lifecycle.a_2
import androidx.lifecycle.viewModelScope
import app.auth.AuthGateway
import auth.PendingTimestampsState
import com.lanmevia.waiter.bill.WaiterBill
import com.lanmevia.waiter.shift.ShiftController
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import network.InboxScope
import app.orders2.Order
import app.orders2.OrderRepository
import app.orders2.SendStatus
import outbox.StuckReason
import app.orders.SurfaceContext
import app.orders.SyncQueueItem
import app.passkey.UserAccount
import app.pos.HallPanelController
import app.pos.OrderCheckoutViewModel
import sync.DiscardReason
import app.voice.VoiceController

class WaiterViewModel : a_2 {

    private var bannerJob: Job? = null

    private val ordersCtl: OrderRepository

    private val gateway: AuthGateway

    val mfa: PendingTimestampsState = PendingTimestampsState()

    val passkeys: UserAccount

    private val networkMonitor: InboxScope
    private val syncReady: Deferred<SurfaceContext?>
    val syncStatus: StateFlow<*>
    val offlineOthersWaiting: StateFlow<*>
    val offlineOrdersCount: StateFlow<*>

    private val posCtl: OrderCheckoutViewModel

    private val _auth = MutableStateFlow<AuthState>(AuthState.SignedOut)
    val auth: StateFlow<AuthState>
    val staff: StateFlow<*>

    private val hallCtl: HallPanelController

    val canHallAdmin: StateFlow<*>

    private val voiceLazy: Lazy<VoiceController>

    val activeOrderId: StateFlow<*>
    val scanResult: StateFlow<*>

    private val _openOrderRequest = MutableStateFlow<String?>(null)
    val openOrderRequest: StateFlow<String?>
    val attention: StateFlow<*>

    private val _banner: MutableStateFlow<Any?>
    val banner: StateFlow<Any?>
    val tables: StateFlow<*>
    val tableReservations: StateFlow<*>

    private val _payRequest: MutableStateFlow<Any?>
    val payRequest: StateFlow<Any?>
    val payment: StateFlow<*>

    private val _offlineStuck: MutableStateFlow<List<SyncQueueItem>>
    val offlineStuck: StateFlow<List<SyncQueueItem>>
    val offlineAwaitingAccess: StateFlow<*>

    private val myShiftLazy: Lazy<ShiftController>
    private val billLazy: Lazy<WaiterBill>

    fun closeItemOptions() {
        val takingState = posCtl.takingState
        takingState.value = takingState.value.copy(itemOptions = null)
    }

    fun closeTaking() {
        posCtl.closeTaking()
    }

    /**
     * The block sets auth to SignedIn before onSignedIn runs.
     */
    suspend fun confirmMfa(code: String) = mfa.confirm(gateway, code) {
        _auth.value = AuthState.SignedIn
        onSignedIn()
    }

    /**
     * One-shot request: clearing it stops the same order from being opened again.
     */
    fun consumeOpenOrderRequest() {
        _openOrderRequest.value = null
    }

    fun consumePayRequest() {
        _payRequest.value = null
    }

    /** Moves a line to the next course, wrapping back to the first after the last (3 to 6 courses). */
    fun cycleLineCourse(lineId: String) {
        val takingState = posCtl.takingState
        val state = takingState.value
        val coursing = state.settings.coursing
        if (!coursing.enabled) return
        // An unknown line id leaves the ticket untouched and skips onLinesChanged.
        if (state.lines.none { it.id == lineId }) return
        val lines = state.lines.map { line ->
            if (line.id == lineId) {
                // Count is clamped to 3..6 from the larger of the configured course list size and
                // the highest default course. For example, 2 courses with a highest default of 4
                // gives 4, and 8 courses gives 6.
                var courseCount = min(6, max(3, max(coursing.courses.size, coursing.defaultCourses.values.maxOrNull() ?: 0)))
                // A missing or non-positive course counts as course 1.
                val current = line.course?.takeIf { it > 0 } ?: 1
                if (courseCount < 1) {
                    courseCount = 1
                }
                val next = if (current >= courseCount) 1 else current + 1
                // Any course after the first is held. With 4 courses, a line on course 4 wraps to
                // course 1 and is released.
                line.copy(course = next, held = next > 1)
            } else {
                line
            }
        }
        takingState.value = state.copy(lines = lines)
        posCtl.onLinesChanged()
    }

    /** Moves a line to the next guest; after the last guest it goes back to shared (no guest). */
    fun cycleLineGuest(lineId: String) {
        val takingState = posCtl.takingState
        val state = takingState.value
        val guestCount = state.guestCount()
        // With no guests there is nothing to cycle, so lines keep their guest.
        if (guestCount <= 0) return
        if (state.lines.none { it.id == lineId }) return
        val lines = state.lines.map { line ->
            if (line.id == lineId) {
                val guest = if (guestCount > 0) {
                    // A missing or non-positive guest counts as shared (0).
                    val current = line.guest?.takeIf { it > 0 } ?: 0
                    // With 3 guests the order is 0, 1, 2, 3, 0. Zero is stored as null.
                    val next = if (current < guestCount) current + 1 else 0
                    next.takeIf { it > 0 }
                } else {
                    null
                }
                line.copy(guest = guest)
            } else {
                line
            }
        }
        takingState.value = state.copy(lines = lines)
        posCtl.onLinesChanged()
    }

    fun deleteOfflineOrder(operationId: String) {
        viewModelScope.launch {
            // Nothing happens until sync is ready and has an engine.
            val engine = syncReady.await()?.engine ?: return@launch
            // Only operations currently listed as stuck can be deleted.
            val item = _offlineStuck.value.firstOrNull { it.id == operationId } ?: return@launch
            // Discard the stuck operation according to why it is stuck, then let the queue drain.
            runCatching {
                when (item.reason) {
                    StuckReason.REJECTED -> engine.queue.discard(operationId, DiscardReason.REJECTED)
                    StuckReason.CONFLICT -> engine.queue.discard(operationId, DiscardReason.CONFLICT)
                    StuckReason.QUARANTINED -> engine.queue.discard(operationId, DiscardReason.QUARANTINED)
                    // An operation still checking payment is not discarded, but the queue is still
                    // drained.
                    StuckReason.CHECKING_PAYMENT -> Unit
                }
            }
            // Drain is wrapped separately so it runs even when the discard throws.
            runCatching {
                engine.queue.drain()
            }
        }
    }

    fun discardDraft() {
        val pendingDraftState = posCtl.pendingDraftState
        val draft = pendingDraftState.value ?: return
        // The pending draft is cleared at once. Without a draft store, only the in-memory draft
        // goes away.
        pendingDraftState.value = null
        val store = posCtl.draftStore ?: return
        // Store deletion runs asynchronously on the controller scope, after the state is already
        // cleared.
        posCtl.scope.launch {
            store.delete(draft)
        }
    }

    fun discardTicket() {
        val takingState = posCtl.takingState
        // The table and guests go back to the ticket's initial values rather than empty ones.
        takingState.value = takingState.value.copy(
            lines = emptyList(),
            table = takingState.value.initialTable,
            error = null,
            guests = takingState.value.initialGuests,
        )
        posCtl.closeTaking()
    }

    fun dismissBanner() {
        bannerJob?.cancel()
        _banner.value = null
    }

    fun dismissLifecycle(o: Order) {
        val dispatcher = ordersCtl.dispatcher
        val orderId = o.id
        // The status check and the removal happen under the dispatcher lock, so other holders of
        // that lock cannot change the entry in between.
        synchronized(dispatcher.lock) {
            val entry = dispatcher.entries.value[orderId]
            if (entry != null) {
                val status = entry.delivery.status
                // An order still being sent keeps its lifecycle entry.
                if (status != SendStatus.SENDING && status != SendStatus.WAITING) {
                    dispatcher.entries.value = dispatcher.entries.value - orderId
                }
            }
        }
    }

    fun dismissNotice(id: String) {
        ordersCtl.removeNotice(id)
    }

    fun dismissWaiter(o: Order) {
        ordersCtl.dismissWaiter(o)
    }

    fun fireCourse(o: Order, lineIds: List<String>) {
        ordersCtl.fireCourse(o, lineIds)
    }

    /**
     * The bill is built on first access and reused afterwards. The same applies to the shift and
     * voice controllers.
     */
    val bill: WaiterBill get() = billLazy.value

    val detail get() = ordersCtl.detail

    val hall get() = hallCtl.hall

    val lifecycleActions get() = ordersCtl.lifecycleActions

    val lifecycleMySub: String? get() = ordersCtl.identity?.sub

    val myShift: ShiftController get() = myShiftLazy.value

    val online get() = networkMonitor.online

    val orders get() = ordersCtl.orders

    val pendingDraft get() = posCtl.pendingDraft

    val staffAccess get() = ordersCtl.staffAccess

    val taking get() = posCtl.taking

    val unconfirmed get() = ordersCtl.unconfirmed

    val voice: VoiceController get() = voiceLazy.value

    val writerTrust get() = ordersCtl.writerTrust

    val wsState get() = ordersCtl.connection.state
}
