package com.lanmevia.waiter.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthGateway
import auth.SignInError
import auth.SignInResult
import auth.SignedInResult
import auth.parseQrPayload
import app.sync.CacheFile
import com.lanmevia.waiter.attention.AttentionPrefs
import com.lanmevia.waiter.data.DeviceTokenRepository
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.service.WaiterConnectionService
import com.lanmevia.waiter.voice.AnnouncementController
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import network.NetworkMonitor
import orders.CallsUi
import orders.OrderModel
import orders.OrdersUi
import orders.WaiterOrdersController
import passkey.PasskeyCredential
import pos.PosController
import pos.PosState
import pos.TableInfo
import app.pos.TableWaitersFile
import signin.resolveErrorMessage
import sync.SyncSession

/**
 * The waiter app's ViewModel: auth, the waiter's orders and staff calls (see [WaiterOrdersController]),
 * the POS/order-taking session for a table (see [PosController]), announcements and reservations.
 */
class WaiterViewModel(app: Application) : AndroidViewModel(app) {
    private var codesLoaded = false
    private var reservationsJob: Job? = null
    private var reservationsLoadedAt = 0L
    private var reservationsLoop: Job? = null

    val ordersCtl = WaiterOrdersController { app }
    val gateway = AuthGateway()
    val deviceTokens = DeviceTokenRepository()
    private val locale = Locale.getDefault().language
    private val networkMonitor = NetworkMonitor(app)

    /** Completes with the sync session once it is ready. */
    private val syncReady = CompletableDeferred<SyncSession?>()

    private val privateCache: CacheFile = CacheFile(app)

    /** The order-taking flow for a picked table. */
    val posCtl = PosController(viewModelScope, locale)

    private val _auth = MutableStateFlow<AuthState>(AuthState.SignedOut)

    /** The signed-in waiter, once resolved. */
    private val _staff = MutableStateFlow<Staff?>(null)

    private val announcements = AnnouncementController()

    /** The order the waiter has selected. */
    private val _activeOrderId = MutableStateFlow<String?>(null)

    /** A scanned QR code value, awaiting a matching table. */
    private val _scanResult = MutableStateFlow<String?>(null)

    /** Orders waiting to be opened by the UI. */
    private val _pendingOpenOrderId = MutableStateFlow<String?>(null)
    private val _openOrderRequest = MutableStateFlow<String?>(null)
    /** Ids of new orders the waiter hasn't seen yet. */
    private val _unseenNewOrders = MutableStateFlow<Set<String>>(emptySet())
    private val _banner = MutableStateFlow<BannerState?>(null)

    /** Ready-item references keyed by order id. */
    private val readyItems = LinkedHashMap<String, ReadyRef>()

    private val _tables = MutableStateFlow(TablesUi())

    /** Active table codes, used to map a scanned or tapped table to its [TableInfo]. */
    var codeCache: List<TableInfo> = emptyList()

    /** Per-table waiter assignments. */
    private var tableWaiters = TableWaitersFile()

    /** Upcoming reservations keyed by table code. */
    private val _tableReservations = MutableStateFlow<Map<String, List<TableBooking>>>(emptyMap())

    private val s = Strings(locale)

    /** Passkey sign-in; on success auth flips to SignedIn and the signed-in bootstrap runs. */
    suspend fun signInWithPasskey(w: PasskeyCredential): String? {
        return resolveErrorMessage(gateway, w, locale) {
            _auth.value = AuthState.SignedIn
            onSignedIn()
        }
    }

    /**
     * Exchange a scanned QR sign-in code for a session and return the result. On [SignedInResult] the QR preset
     * is applied and auth flips to SignedIn; a failure yields a network error result.
     */
    suspend fun signInWithQrCode(raw: String, device: String): SignInResult = runCatching {
        val payload = parseQrPayload(raw)
        gateway.exchange(payload.token, device, payload.key)
    }.fold(
        onSuccess = { result ->
            if (result is SignedInResult) {
                // The preset is applied before auth flips to SignedIn and the signed-in bootstrap
                // runs.
                applyQrPreset()
                _auth.value = AuthState.SignedIn
                onSignedIn()
            }
            result
        },
        onFailure = { _ ->
            Jb.a_2.a.n()
            SignInError(s.errorNetwork)
        },
    )

    fun signOut() {
        viewModelScope.launch {
            // The engine is only stopped while online, and the stop is capped at 10 seconds so
            // sign-out cannot hang on it.
            if (networkMonitor.online.value) {
                val engine = syncReady.await()?.engine
                if (engine != null) withTimeoutOrNull(10_000) { engine.stopEngine() }
            }
            // Wrapped so a failed remote sign-out still lets the local reset below run.
            runCatching { deviceTokens.signOut { gateway.signOut() } }

            // Reset the orders controller.
            val ctl = ordersCtl
            // Cleared before cancelling the jobs below, so the controller reads as stopped while
            // its work is torn down.
            ctl.started = false
            ctl.pollJob?.cancel()
            val poller = ctl.callsPoller
            poller.job?.cancel()
            poller.job = null
            poller.running = false
            poller.loaded = false
            ctl.refreshJob?.cancel()
            ctl.refreshJob = null
            ctl.refreshing = false
            val live = ctl.liveUpdates
            if (live != null) {
                live.reconnectJob?.cancel()
                live.reconnectJob = null
                live.connected = false
                live.socket?.cancel()
                live.subscriptions.clear()
                live.pendingMessages.clear()
            }
            ctl.alerts.reset()
            ctl.ordersState.value = OrdersUi()
            ctl.callsState.value = CallsUi()
            ctl.callTracker.seen.clear()
            ctl.seenOrderIds.clear()
            // Cleared while holding its monitor, like the table-call and ack-queue resets below.
            synchronized(ctl.pendingAcks) {
                ctl.pendingAcks.clear()
            }
            for (job in ctl.itemJobs.values) {
                job.cancel()
            }
            ctl.itemJobs.clear()
            // Bumped so the value differs from any generation read before sign-out.
            ctl.generation++
            ctl.selectedOrder.value = null
            ctl.client.cache.lastResponse = null
            val tableCalls = ctl.tableCalls
            synchronized(tableCalls.lock) {
                tableCalls.state.value = emptyMap()
            }
            ctl.readyOrders.value = emptyList()
            ctl.error.value = null
            ctl.announcedReady.clear()
            ctl.knownOrderIds.clear()
            val ackQueue = ctl.ackQueue
            synchronized(ackQueue.lock) {
                ackQueue.items.clear()
            }
            ctl.dismissedCalls.clear()
            ctl.initialLoadDone = false

            // Reset the POS.
            val checkout = posCtl
            checkout.lineCache.clear()
            checkout.state.value = PosState()
            checkout.searchJob?.cancel()
            checkout.notice.value = null
            val session = checkout.session
            if (session != null) {
                // Discard runs on the POS scope and is not awaited, so the reset continues
                // straight away.
                checkout.scope.launch { session.discard() }
            }
            checkout.selectedTable.value = null
            checkout.pendingOrder.value = null
            checkout.quantities.clear()

            runCatching { privateCache.clear() }
            // This await also runs when offline, where the stop above was skipped, so the reset
            // suspends here until the sync session is ready.
            val engine = syncReady.await()?.engine
            if (engine != null) runCatching { engine.shutdown() }

            // Auth flips to SignedOut only after the controllers, cache and engine are torn down.
            WaiterConnectionService.stop(getApplication())
            _auth.value = AuthState.SignedOut
            _staff.value = null
            _tables.value = TablesUi()
            _activeOrderId.value = null
            _scanResult.value = null
            readyItems.clear()
            announcements.clear()
            _pendingOpenOrderId.value = null
            _openOrderRequest.value = null
            _unseenNewOrders.value = emptySet()
            _banner.value = null
            codeCache = emptyList()
            codesLoaded = false
            reservationsLoop?.cancel()
            reservationsJob?.cancel()
            _tableReservations.value = emptyMap()
            reservationsLoadedAt = 0L
            tableWaiters = TableWaitersFile()
            runCatching { AttentionPrefs.clearScope(getApplication()) }
        }
    }

    // ── Order-taking ───────────────────────────────────────────────────────

    /**
     * Continue on an existing order: resume it in the [posCtl] POS so items can be added to it.
     * Delegates to [PosController.startAddItems].
     */
    fun startAddItems(o: OrderModel) = posCtl.startAddItems(o)

    /** Open the POS for [table] at [locationId]. Delegates to [PosController.startNewOrder]. */
    fun startNewOrder(table: TableInfo?, locationId: String?) = posCtl.startNewOrder(table, locationId)

    /**
     * Scan entry: open the "new order" POS for a scanned table code. Clears the pending scan result and maps
     * [code] to its [TableInfo] via the code cache; an unknown code opens the POS without a table.
     */
    fun startNewOrderForScannedCode(code: String) {
        _scanResult.value = null
        // Codes match ignoring case and the first hit wins; an unknown code gives a null table and
        // a null location.
        val table = codeCache.firstOrNull { it.codeId.equals(code, ignoreCase = true) }
        val locationId = table?.locationId
        posCtl.startNewOrder(table, locationId)
    }

    /**
     * A table seat tile was tapped — open "new order" for that table. When the code cache has no entry, the
     * [TableInfo] is built from the tile's id, name and location.
     */
    fun startNewOrderForTable(t: TableView) {
        // Unlike the scan path, this match is case-sensitive. The fallback has no reservation and
        // a zero percentage discount.
        val info = codeCache.firstOrNull { it.codeId == t.codeId }
            ?: TableInfo(t.codeId, t.name, t.locationId, reservation = false,
                discountType = "percentage", discountAmount = 0.0)
        posCtl.startNewOrder(info, t.locationId)
    }

    /**
     * Submit the POS draft. [onDone] receives the order id, or null when there is nothing to submit.
     */
    fun submitTicket(onDone: (String?) -> Unit) {
        // The Boolean from the controller is dropped; [onDone] sees only the order id.
        val onResult: (String?, Boolean) -> Unit = { orderId, _ -> onDone(orderId) }
        val controller = posCtl
        val stateFlow = controller.state
        val current = stateFlow.value
        val waiter = current.waiter
        // Without a waiter nothing is submitted and [onDone] gets null.
        if (waiter == null) {
            onResult(null, false)
        } else if (!current.submitting) {
            val scope = controller.scope
            val lines = current.lines
            val existing = current.existingOrder
            if (existing != null && current.editingExisting) {
                // Editing an existing order with no new lines and no edits sends nothing and
                // reports null.
                if (lines.isEmpty() && !current.hasEdits()) {
                    onResult(null, false)
                } else {
                    // Submitting is set before the launch, so a second call made before the
                    // coroutine runs falls into the in-flight branch above.
                    stateFlow.value = current.copy(error = null, submitting = true, message = null)
                    scope.launch { controller.submitEdits(current, waiter, existing, onResult) }
                }
            } else if (lines.isEmpty()) {
                // A new order with no lines reports null.
                onResult(null, false)
            } else if (existing != null) {
                // Items on an existing order are already sent; just hand back its id and close the draft.
                onResult(existing.id, false)
                // The draft closes before the refresh is launched, so the refresh runs with the
                // draft already closed.
                controller.closeDraft()
                scope.launch { controller.refreshOrders() }
            } else {
                // Unlike the edit path, this copy leaves message untouched.
                stateFlow.value = current.copy(error = null, submitting = true)
                scope.launch { controller.submitNewOrder(current, waiter, onResult) }
            }
        }
    }

}
