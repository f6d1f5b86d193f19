package com.lanmevia.waiter.ui

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthRepository
import com.lanmevia.waiter.attention.AttentionBanner
import com.lanmevia.waiter.attention.AttentionKind
import com.lanmevia.waiter.attention.BannerCoalescer
import com.lanmevia.waiter.attention.OpenOrderStep
import com.lanmevia.waiter.attention.hapticPattern
import com.lanmevia.waiter.attention.resolveOpenOrder
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.service.AppForeground
import com.lanmevia.waiter.voice.AnnouncementController
import app.sync2.CommandRecord
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import merge.OrderMerger
import oauth.OAuthException
import app.orders2.Order
import app.orders2.OrderRepository
import app.orders2.OrdersState
import app.pos.CdnMenuItem
import app.pos.OrderCheckoutViewModel
import app.pos.TableCode
import app.auth2.ServiceErrorException
import sink.EngineSink
import sync.SyncSession
import app.orders.SyncSessionManager
import timber.log.Timber

public class WaiterViewModel(
    app: Application,
) : AndroidViewModel(app) {
    private var bannerJob: Job? = null

    // Set once an open request has already triggered a refresh, so a missing order is not reloaded again.
    private var pendingOpenRefreshed: Boolean = false

    private val sessions = AuthRepository(app)
    public val ordersCtl: OrderRepository = OrderRepository(app, sessions, viewModelScope)

    // Completed with the sync session (or null when it could not be started).
    private val syncReady = CompletableDeferred<SyncSession?>()

    public val posCtl: OrderCheckoutViewModel = OrderCheckoutViewModel(app, viewModelScope)

    private val announcements = AnnouncementController(app)

    private val _activeOrderId = MutableStateFlow<String?>(null)

    // A scan/manual-id match, surfaced as a confirm screen over the orders list.
    private val _scanResult = MutableStateFlow<ScanResult?>(null)

    // Order id whose opening was requested but not resolved against the list yet.
    private val _pendingOpenOrderId = MutableStateFlow<String?>(null)

    private val _openOrderRequest = MutableStateFlow<Order?>(null)

    private val _banner = MutableStateFlow<AttentionBanner?>(null)

    // Ready line items, keyed by "<orderId>:<lineId>".
    private val readyItems = LinkedHashMap<String, ReadyRef>()

    private var codeCache: List<TableCode> = emptyList()

    private lateinit var s: Strings

    private val _payment = MutableStateFlow<Payment?>(null)

    private fun showAttention(
        kind: AttentionKind,
        title: String,
        body: String,
        orderId: String,
    ) {
        // In the background, neither the banner nor the vibration changes.
        if (!AppForeground.isForeground()) return
        val current = _banner.value
        val now = System.currentTimeMillis()
        val (next, shouldVibrate) = BannerCoalescer.next(current, kind, title, body, orderId, now)
        _banner.value = next
        if (shouldVibrate) vibrate(kind)
        // The previous hide timer is cancelled, so a replaced or coalesced banner stays up for the
        // full five seconds.
        bannerJob?.cancel()
        // The banner hides itself after five seconds.
        bannerJob =
            viewModelScope.launch {
                delay(5000L)
                _banner.value = null
            }
    }

    private fun signInError(e: Throwable): String =
        when (e) {
            is ServiceErrorException -> {
                // Only these two error types count as bad credentials. Any other service error is
                // reported as a generic sign-in failure.
                if (e.errorType == "NotAuthorizedException" || e.errorType == "UserNotFoundException") {
                    s.invalidCredentials
                } else {
                    s.errorSignInFailed
                }
            }

            is OAuthException -> {
                if (e.errorType == "invalid_credentials" ||
                    e.errorType == "user_not_found"
                ) {
                    s.invalidCredentials
                } else {
                    s.errorSignInFailed
                }
            }

            else -> {
                s.errorSignInFailed
            }
        }

    private suspend fun startOrderSync() {
        val writer = ordersCtl.outbox::write
        val session =
            runCatching { SyncSessionManager.start(getApplication<Application>(), sessions, writer) }
                .onFailure { Timber.e("Order sync could not be started") }
                .getOrNull()
        // Completed before the early return below, so anyone awaiting the session resumes even
        // when sync failed and the result is null.
        syncReady.complete(session)
        val engine = session?.engine ?: return
        // The engine is given a callback that reloads the order list.
        ordersCtl.outbox.engineSink = EngineSink(engine) { ordersCtl.refreshNow() }
        val bridge = session.bridge

        // Merges the device's own journal with the open orders other stations announce on the LAN
        // and installs the result as the overlay applied to the order list.
        suspend fun overlay(own: List<CommandRecord>) {
            val lan = bridge.stations.value
            val selfOrigin = bridge.installationId
            val merged =
                if (lan.isEmpty()) {
                    // Without LAN stations, only the own journal is merged and its seq values are
                    // kept.
                    OrderMerger.merge(own, false)
                } else if (lan.isEmpty()) {
                    OrderMerger.merge(own.filter { it.operationId != null }, false)
                } else {
                    // Remote entries already present in the own journal are skipped; the rest join one
                    // timeline ordered by (originTimeMs, seq, origin) and are renumbered in that order.
                    val ownIds = own.mapTo(HashSet()) { it.operationId }
                    // Own entries carry this installation's id as origin, so same-time ties with
                    // remote entries break on origin just as remote ones do.
                    val ownTimeline = own.map { Pair(Triple(it.originTimeMs, selfOrigin, it.seq), it) }
                    val remoteTimeline =
                        lan
                            .filter { it.isOpen && it.origin != selfOrigin && it.operationId !in ownIds }
                            .map { Pair(Triple(it.originTimeMs, it.origin, it.seq), it.toRecord()) }
                    // Sorted by time, then seq, then origin, although the key triple stores origin
                    // second. Two entries at time 100 with seq 2 and 1 become seq 1 then 2 after
                    // renumbering.
                    val timeline =
                        (ownTimeline + remoteTimeline)
                            .sortedWith(
                                compareBy(
                                    { it.first.first },
                                    { it.first.third },
                                    { it.first.second },
                                ),
                            ).mapIndexed { i, (_, cmd) -> cmd.copy(seq = i + 1L) }
                    OrderMerger.merge(timeline, true)
                }
            val repo = ordersCtl
            val onGone: (String) -> Unit = { orderId -> clearOrderAnnouncements(orderId) }
            // An empty merge clears the filter, so the order list is shown without an overlay.
            repo.orderFilter =
                if (merged.isEmpty()) null else { orders -> OrderMerger.applyOverlay(orders, merged, onGone) }
            // Re-project the already loaded list so the new overlay shows at once.
            val last = repo.lastOrders
            // Nothing to re-project until a list has loaded at least once.
            if (last != null) {
                val state = repo.ordersState
                state.value = state.value.copy(orders = repo.processOrders(last, repo.ordersState.value.tableStations))
            }
        }

        // A change in the own journal or in the station list rebuilds the overlay. Announced
        // remote orders only trigger a refresh.
        viewModelScope.launch { engine.records.collect { own -> overlay(own) } }
        viewModelScope.launch { bridge.remoteOrders.collect { ordersCtl.refreshNow() } }
        // Rebuilds from the current own journal snapshot, since stations can change without new
        // own records.
        viewModelScope.launch { bridge.stations.collect { overlay(engine.records.value) } }
    }

    // Resolves a requested order id against the list: opens it, waits, refreshes once, or gives up.
    private fun stepOpenOrder(
        orderId: String,
        state: OrdersState,
    ) {
        // The refreshed flag lets the resolver choose GiveUp instead of a second Refresh. Wait
        // leaves the pending id in place.
        val step = resolveOpenOrder(orderId, state.orders, state.loaded, pendingOpenRefreshed)
        if (step is OpenOrderStep.Found) {
            _pendingOpenOrderId.value = null
            setActiveOrder(step.order)
            _openOrderRequest.value = step.order
        } else if (step != OpenOrderStep.Wait) {
            if (step == OpenOrderStep.Refresh) {
                // Set before refreshing, so the state update that follows cannot trigger another
                // refresh.
                pendingOpenRefreshed = true
                ordersCtl.refreshNow()
            } else if (step == OpenOrderStep.GiveUp) {
                Timber.w("Order %s not found, giving up", orderId)
                _pendingOpenOrderId.value = null
            }
        }
    }

    // A non-blank name wins; else the cached table code's name, the raw id, or the table number.
    private fun tableLabel(
        tablesName: String?,
        tablesId2: String?,
        tableId2: Int,
    ): String? {
        if (tablesName != null && tablesName.isNotBlank()) return tablesName
        val code = codeCache.firstOrNull { it.codeId.equals(tablesId2, ignoreCase = true) }
        // For example, a blank name with id "t5" and a cached code "T5" gives that code's name.
        // With no match it gives "t5", and with a null id it gives the number, such as "7".
        return if (code != null) code.codeName else tablesId2 ?: tableId2.toString()
    }

    private fun tableNameOf(
        tablesName: String?,
        tablesId: String?,
    ): String? {
        if (tablesName != null && tablesName.isNotBlank()) return tablesName
        if (tablesId != null) {
            // Unlike tableLabel, an unmatched id gives null, not the raw id.
            return codeCache.firstOrNull { it.codeId.equals(tablesId, ignoreCase = true) }?.codeName
        }
        return null
    }

    private fun vibrate(kind: AttentionKind) {
        val pattern = hapticPattern(kind)
        // An empty pattern means this kind does not vibrate.
        if (pattern.isEmpty()) return
        // Failures in the service lookup or in vibrate are swallowed, so a missing vibrator never
        // breaks the banner.
        runCatching {
            val app = getApplication<Application>()
            val vibrator =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val mgr =
                        app.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
                            as VibratorManager
                    mgr.defaultVibrator
                } else {
                    @Suppress("DEPRECATION")
                    app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }
            // A repeat index of -1 plays the waveform once.
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
        }
    }

    public fun activeOrder(): Order? {
        val id = _activeOrderId.value ?: return null
        // Looked up in the current list on each call, so it is null once the order is gone from
        // the list.
        return ordersCtl.ordersUi.value.orders
            .find { it.id == id }
    }

    public fun addLine(
        item: CdnMenuItem,
        variants: Map<String, String>,
        addons: List<String>,
        modifiers: Map<String, List<String>>,
        qty: Int,
    ): Unit = posCtl.addLine(item, variants, addons, qty, modifiers)

    public fun attentionGoing(orderId: String) {
        ordersCtl.ordersUi.value.orders.firstOrNull { it.id == orderId }?.let {
            dismissWaiter(it)
        }
        // Only a banner for this same order is dismissed.
        if (_banner.value?.orderId == orderId) dismissBanner()
    }

    public fun attentionOpen(orderId: String) {
        if (_banner.value?.orderId == orderId) dismissBanner()
        openOrderById(orderId)
    }

    public fun cancelOrder(
        o: Order,
        groupId: String?,
    ): Unit {
        // Voice prompts for the order stop before the status change is sent.
        clearOrderAnnouncements(o.id)
        val repo = ordersCtl
        val api = repo.api
        repo.updateOrderStatus(o, "cancelled") { repo.sendCancel(api, o, groupId) }
    }

    /** Drops the line's ready tile and voice re-prompt once it is served, paid or cancelled. */
    public fun changeItemStatus(
        o: Order,
        lineId: String,
        workflowStatus: String,
    ): Unit {
        if (workflowStatus == "served" ||
            workflowStatus == "paid" ||
            workflowStatus == "cancelled"
        ) {
            readyItems.remove("${o.id}:$lineId")
            announcements.onItemCleared(o.id, lineId)
        }
        ordersCtl.updateItemStatus(o, lineId, workflowStatus)
    }

    public fun changeItemsStatus(
        o: Order,
        lineIds: List<String>,
        workflowStatus: String,
    ): Unit {
        if (workflowStatus == "served" ||
            workflowStatus == "paid" ||
            workflowStatus == "cancelled"
        ) {
            lineIds.forEach { lineId ->
                readyItems.remove("${o.id}:$lineId")
                announcements.onItemCleared(o.id, lineId)
            }
        }
        val repo = ordersCtl
        // Duplicates are removed. An empty list sends nothing, one id takes the single-item path,
        // and several ids are pushed together in the repository's scope.
        val ids = lineIds.distinct()
        if (ids.isNotEmpty()) {
            if (ids.size == 1) {
                repo.updateItemStatus(o, ids[0], workflowStatus)
            } else {
                repo.scope.launch { repo.pushItemsStatus(workflowStatus, ids, o) }
            }
        }
    }

    /** A negative [qty] goes through the line's removal confirmation; otherwise it is applied directly. */
    public fun changeLineQty(
        lineId: String,
        qty: Int,
    ): Unit {
        val checkout = posCtl
        // An unknown line id is ignored.
        val line = checkout.uiStateFlow.value.lines.firstOrNull { it.id == lineId } ?: return
        if (qty < 0) {
            checkout.loadLineState(line) { checkout.adjustQuantity(lineId, qty, null) }
        } else {
            checkout.adjustQuantity(lineId, qty, callback = null)
        }
    }

    public fun clearFlash() {
        ordersCtl.callUi.value = ordersCtl.callUi.value.copy(showFlash = false)
    }

    public fun clearPayment() {
        _payment.value = null
    }

    public fun clearScanResult() {
        _scanResult.value = null
    }

    public fun closeDetail() {
        // Resets the call UI to its defaults and clears the active order together.
        ordersCtl.callUi.value = DetailUi()
        _activeOrderId.value = null
    }
}
