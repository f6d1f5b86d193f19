package com.lanmevia.waiter.ui

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthGateway
import app.auth.AuthRepository
import auth.PendingTimestampsState
import app.bill.BillStrings
import billstrings.BillStringsKa
import billstrings.BillStringsMap
import billstrings.BillStringsRu
import app.sync.CacheFile
import app.sync.CachePurger
import app.sync.SessionEvent
import com.lanmevia.waiter.attention.AttentionPrefs
import com.lanmevia.waiter.bill.WaiterBill
import com.lanmevia.waiter.data.DeviceTokenRepository
import com.lanmevia.waiter.data.WaiterPeldaRelPrefs
import com.lanmevia.waiter.i18n.I18n
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.i18n.posStrings
import com.lanmevia.waiter.shift.ShiftController
import com.lanmevia.waiter.voice.AnnouncementController
import com.lanmevia.waiter.voice.WaiterVoiceContext
import com.lanmevia.waiter.voice.WaiterVoiceHandler
import app.disk.DraftStore
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import localcopy.LocalOrderCopy
import localcopy.LocalOrderDatabase
import localcopy.PurgeDescriptor
import localization.OrderStringCatalog
import network.InboxScope
import network.OfflineRefs
import network.SequenceFile
import app.orders2.Bridge
import orders.EmployeeInfo
import app.orders2.EmployeeResolver
import app.orders2.OrderRepository
import orders.TicketRepo
import app.passkey.UserAccount
import app.pos.HallPanelController
import app.pos.OrderCheckoutViewModel
import pos.OrderMode
import app.pos.ReservationStore
import app.pos.StaffRepository
import app.pos.TableCode
import app.pos.TableCodeRepository
import app.pos.TableWaitersFile
import app.orders.SurfaceContext
import app.sync2.SyncStatus
import peldarel.PeldaRelIdentity
import app.voice.VoiceController

class WaiterViewModel @Throws(IOException::class) constructor(
    app: Application,
) : AndroidViewModel(app) {

    private val sessions = AuthRepository(app)
    /**
     * The language is read once, so bill, order and UI strings keep the language that was active
     * when this view model was created.
     */
    private val locale = Locale.getDefault().language

    private val localCopy = LocalOrderCopy(LocalOrderDatabase.get(app), sessions)

    private val ordersCtl = OrderRepository(
        app = app,
        sessions = sessions,
        scope = viewModelScope,
        strings = OrderStringCatalog.forLocale(locale),
        stamper = TicketRepo(app, viewModelScope),
        localCopy = localCopy,
    )

    private val menuRepo = TableCodeRepository(ordersCtl.api)
    private val tablesRepo = StaffRepository(ordersCtl.api)
    private val staffRepo = EmployeeResolver(ordersCtl.api, sessions)
    private val gateway = AuthGateway(app, sessions)
    private val mfa = PendingTimestampsState()
    private val passkeys = UserAccount(app, sessions)
    private val deviceTokens = DeviceTokenRepository(app, ordersCtl.api, sessions)

    init {
        viewModelScope.launch {
            deviceTokens.push.events
                .collect { msg -> onPushMessage(msg) }
        }
    }

    private val peldaRelPrefs = WaiterPeldaRelPrefs(app)

    private val networkMonitor = InboxScope(app)

    private val offlineDir = File(app.filesDir, "offline-orders")

    // Offline order refs start with three letters or digits of the device id.
    private val offlineRefs = OfflineRefs(
        prefix = run {
            val prefs = app.applicationContext.getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE)
            // A stored id is reused across launches, so the prefix stays stable for this install.
            val deviceId = prefs.getString("device_id", null)?.takeUnless { it.isBlank() }
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
            // Example: id "3f2a9c1e-..." becomes "3F2A9C1E..." and the prefix is "3F2". A stored
            // "a-b" becomes "AB", which is padded to "ABX".
            val cleaned = deviceId.filter { it.isLetterOrDigit() }.uppercase()
            when {
                cleaned.length >= 3 -> cleaned.take(3)
                // A generated UUID always leaves at least three hex characters, so "POS" is used
                // only when a stored id has no letters or digits.
                cleaned.isEmpty() -> "POS"
                else -> cleaned.padEnd(3, 'X')
            }
        },
        seq = SequenceFile(File(offlineDir, "seq")),
    )

    private val syncReady = CompletableDeferred<SurfaceContext?>()
    private val _syncStatus = MutableStateFlow(SyncStatus())

    private val syncStatus: StateFlow<SyncStatus> = _syncStatus.asStateFlow()

    /**
     * Eagerly keeps mapping for the whole viewModelScope lifetime, so .value stays current without
     * subscribers. It reads 0 until the first mapping.
     */
    private val offlineOthersWaiting = _syncStatus
        .map { it.othersWaiting }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    private val draftStore = DraftStore(File(app.filesDir, "pos-drafts"))

    private val privateCache = CacheFile(
        prefs = File(app.noBackupFilesDir, "private-cache.identity"),
        purgers = listOf(
            object : CachePurger {
                override suspend fun purge(event: SessionEvent) {
                    ordersCtl.api.cache.clear()
                }
            },
            PurgeDescriptor(getApplication<Application>()),
            object : CachePurger {
                override suspend fun purge(event: SessionEvent) {
                    draftStore.clear()
                }
            },
            object : CachePurger {
                override suspend fun purge(event: SessionEvent) {
                    AttentionPrefs.clearScope(getApplication<Application>())
                }
            },
        ),
    )

    /**
     * This starts at 0 and tracks pending the same way, with no subscriber needed.
     */
    private val offlineOrdersCount = _syncStatus.map { it.pending }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    val posCtl = OrderCheckoutViewModel(
        app = app,
        sessions = sessions,
        scope = viewModelScope,
        ordersCtl = ordersCtl,
        strings = posStrings(I18n.strings(locale)),
        locale = locale,
        identity = PeldaRelIdentity(
            deviceId = run {
                // This must read the same key as the ref prefix above, so the ticket identity and
                // offline refs come from one device id.
                val prefs = app.applicationContext.getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE)
                prefs.getString("device_id", null)?.takeUnless { it.isBlank() }
                    ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
            },
            deviceName = run {
                val model = Build.MODEL?.trim()
                // A null or blank model name falls back to "Android".
                if (model.isNullOrBlank()) "Android" else model
            },
        ),
        staffProvider = { _staff.value },
        bridgeConfigProvider = { runCatching { peldaRelPrefs.loadBridge() }.getOrNull() },
        offlineOrders = offlineRefs,
        syncReady = { syncReady.await()?.engine?.queue },
        isOnline = networkMonitor::isOnline,
        mode = OrderMode.DRAFT,
        draftStore = draftStore,
        bridge = Bridge(ordersCtl.api),
    )

    private val _auth = MutableStateFlow<AuthState>(AuthState.Loading)
    val auth: StateFlow<AuthState> = _auth.asStateFlow()

    private val _staff = MutableStateFlow<EmployeeInfo?>(null)
    val staff: StateFlow<EmployeeInfo?> = _staff.asStateFlow()

    private val hallCtl = HallPanelController(viewModelScope, ordersCtl)

    private val canHallAdmin: StateFlow<Boolean> =
        combine(staff, posCtl.config) { employee, config ->
            employee?.canAdminHall(config) == true
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * The controller is built on first access, not when the view model is created.
     */
    private val voiceLazy = lazy {
        VoiceController(
            app = getApplication<Application>(),
            scope = viewModelScope,
            sessions = sessions,
            ctx = WaiterVoiceContext(this),
            handler = WaiterVoiceHandler(this),
        )
    }

    /**
     * The lambda reads voice each time it is invoked, not when the controller is built.
     */
    private val announcements = AnnouncementController(app, viewModelScope) { voice }

    private val _activeOrderId = MutableStateFlow<String?>(null)
    val activeOrderId = _activeOrderId.asStateFlow()

    private val _scanResult = MutableStateFlow<ScanResult?>(null)
    val scanResult = _scanResult.asStateFlow()

    private val _pendingOpenOrderId = MutableStateFlow<String?>(null)
    private val _openOrderRequest = MutableStateFlow<String?>(null)
    val openOrderRequest = _openOrderRequest.asStateFlow()

    private val _unseenNewOrders = MutableStateFlow<Set<String>>(emptySet())

    private val _attention = MutableStateFlow<List<AttentionKey>>(emptyList())
    val attention: StateFlow<List<AttentionKey>> = _attention.asStateFlow()

    private val _banner = MutableStateFlow<String?>(null)
    val banner = _banner.asStateFlow()

    /**
     * LinkedHashMap keeps insertion order, so iteration follows the order in which entries were
     * added.
     */
    private val readyItems = LinkedHashMap<String, ReadyRef>()

    private val _tables = MutableStateFlow(TablesUi())
    val tables: StateFlow<TablesUi> = _tables.asStateFlow()

    private var codeCache: List<TableCode> = emptyList()
    private var tableWaiters = TableWaitersFile()

    private val reservationsRepo = ReservationStore(ordersCtl.api)

    private val _tableReservations = MutableStateFlow<Map<String, java.time.Instant>>(emptyMap())
    val tableReservations = _tableReservations.asStateFlow()

    private val s: Strings = I18n.strings(locale)

    /**
     * viewModelScope runs on Dispatchers.Main.immediate. On the main thread, each launch runs up
     * to its first suspension before the next line, and StateFlow collectors get the current value
     * right away.
     */
    init {
        viewModelScope.launch {
            ordersCtl.stateFlow.collect { state -> onOrdersState(state) }
        }
        viewModelScope.launch {
            combine(ordersCtl.stateFlow, _unseenNewOrders, _staff) { state, unseen, employee ->
                buildAttention(state, unseen, employee)
            }.collect { _attention.value = it }
        }
        viewModelScope.launch {
            // openPendingOrder runs again on every change to the auth state, order state or
            // pending id, not only when the pending id is set.
            combine(_auth, ordersCtl.stateFlow, _pendingOpenOrderId) { authState, state, pendingId ->
                Triple(authState, state, pendingId)
            }.collect { (authState, state, pendingId) -> openPendingOrder(authState, state, pendingId) }
        }
        viewModelScope.launch {
            ordersCtl.events.collect { event -> onOrderEvent(event) }
        }
        viewModelScope.launch {
            ordersCtl.notices.collect { notice -> onOrderNotice(notice) }
        }
        viewModelScope.launch {
            // Refreshing waits for the first state with loaded set. The coroutine then ends, so
            // this refresh happens only once.
            ordersCtl.stateFlow.first { it.loaded }
            ordersCtl.refresh()
        }
        // Restore the session, start order sync, then publish the sign-in state.
        viewModelScope.launch {
            sessions.restore()
            startOrderSync()
            _auth.value = if (sessions.isSignedIn()) AuthState.SignedIn else AuthState.SignedOut
            if (_auth.value == AuthState.SignedIn) {
                // The QR preset is applied before onSignedIn, and only when the restored session
                // is signed in.
                applyQrPreset()
                onSignedIn()
            }
        }
    }

    private val _payRequest = MutableStateFlow<String?>(null)
    val payRequest = _payRequest.asStateFlow()

    private val _payment = MutableStateFlow<String?>(null)
    val payment = _payment.asStateFlow()

    private val _offlineStuck = MutableStateFlow<List<String>>(emptyList())
    private val offlineStuck: StateFlow<List<String>> = _offlineStuck.asStateFlow()

    /**
     * This starts at false until the first mapped status arrives.
     */
    private val offlineAwaitingAccess = _syncStatus
        .map { it.awaitingAccess }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        // A failed callback registration is ignored, so construction still completes.
        runCatching {
            networkMonitor.connectivityManager.registerDefaultNetworkCallback(networkMonitor.callback)
        }
        viewModelScope.launch {
            // distinctUntilChanged means onConnectivityChanged runs only when "signed in and
            // online" flips, not on every network emission.
            combine(_auth, networkMonitor.online) { authState, online ->
                authState == AuthState.SignedIn && online
            }.distinctUntilChanged().collect { ready -> onConnectivityChanged(ready) }
        }
        viewModelScope.launch {
            // While not signed in this emits null, so signing out reaches onSessionBranch as a
            // change to null.
            combine(_auth, ordersCtl.stateFlow) { authState, state ->
                if (authState == AuthState.SignedIn) state.branchId else null
            }.distinctUntilChanged().collect { branchId -> onSessionBranch(branchId) }
        }
        viewModelScope.launch {
            // Unlike the collector above, this one does not depend on auth and sees every distinct
            // branch id.
            ordersCtl.stateFlow.map { it.branchId }
                .distinctUntilChanged()
                .collect { branchId -> onBranchChanged(branchId) }
        }
    }

    /**
     * This is built on first access, after the init blocks have started the order flows.
     */
    private val myShift: ShiftController by lazy {
        ShiftController(
            app = getApplication<Application>(),
            scope = viewModelScope,
            api = ordersCtl.api,
            stateFlow = ordersCtl.stateFlow,
            staff = staff,
        )
    }

    private val bill: WaiterBill by lazy {
        val tag = locale.lowercase()
        // English texts are the fallback when no table exists for the language.
        val strings = when {
            tag.startsWith("ru") -> BillStringsRu
            // Locale.getDefault().language is a bare lowercase code such as "en", so the
            // substringBefore calls leave it unchanged. A code missing from BillStringsMap falls
            // back to the English table below.
            tag.startsWith("ka") || tag == "ge" -> BillStringsKa
            else -> BillStringsMap[tag.substringBefore('-').substringBefore('_')] ?: BillStrings(
                title = "Bill",
                runBackground = "Move to table",
                printedAt = "Bill printed {time}",
                billTitle = "Bill",
                orderLabel = "Order",
                tableLabel = "Table",
                waiterLabel = "Waiter",
                subtotalLabel = "Subtotal",
                discountLabel = "Discount",
                serviceChargeLabel = "Service charge",
                deliveryLabel = "Delivery",
                tipLabel = "Tip",
                totalLabel = "TOTAL",
                paidLabel = "Paid",
                remainingLabel = "Remaining",
                progressPaid = "Paid {paid} of {total}",
                progressPaidFull = "The bill is fully paid",
                emptyLines = "No items on the bill",
                loading = "Loading the bill…",
                loadFailed = "Couldn't load the bill",
                close = "Close",
                payAction = "Pay",
                printAction = "Print bill",
                printing = "Printing…",
                printedTitle = "Bill printed",
                printedFiscal = "Printed on the cash register (fiscal printer)",
                printedRelay = "In the print queue — the printer is offline, the guest has no paper yet",
                printFailed = "Couldn't print: {reason}",
                printRetry = "Retry",
                printReasonNoBridge = "no printer connected at this venue",
                printReasonRelayOffline = "the venue's bridge is offline",
                printReasonUnsupported = "the cash register can't print a guest bill",
                printReasonNoChannel = "no connection",
                printTrackFailed = "The bill is printed, but the mark on the order wasn't saved: {reason}",
                guestCheck = "Pre-bill (guest check)",
                date = "Date",
                notFiscal = "This is not a fiscal receipt",
                qrSectionTitle = "QR to pay",
                qrScanCaption = "Scan to pay",
                qrScanHint = "The guest scans with their phone: table menu → «Bill» → the whole bill, own items or split equally, with a tip",
                qrBlockHint = "Paying by QR works if the venue has online payment enabled",
                qrNotEnabled = "Online payment isn't enabled at this venue — the guest won't see «Bill» after scanning",
                qrNoTable = "The order has no table — there's no table QR to show",
                qrDrift = "When paying by QR the amount may differ ({reasons}) — the exact amount is on the guest's screen",
                qrDriftTax = "tax is added on top",
                qrDriftDiscount = "the cashier's discount isn't applied to online payment",
                qrDriftRecalc = "the coupon and service charge are recalculated",
                qrDriftDelivery = "delivery is added",
                tableMoveTitle = "Move order #{n}",
                tableMoveCurrent = "Now at: {table}",
                tableMoveFree = "Free tables",
                tableMoveOccupied = "Occupied",
                tableMoveMergeUnsupported = "merging tables — at the POS for now",
                tableMoveEmpty = "No other tables at this venue",
                tableMoveConfirmTitle = "Move order #{n} from «{from}» to «{to}»?",
                tableMoveConfirm = "Move",
                tableMoveCancel = "Cancel",
                tableMoveDone = "Moved to {table}",
                tableMoveFailed = "Not saved: order #{n} wasn't moved to «{table}» — the server didn't apply it",
                errNotMovable = "The order is closed — it can't be moved",
                errPaid = "The bill is already paid — it can't be moved",
                errNoSource = "Delivery service order — it has no table",
                errEmptyGuard = "The order has no table — nothing to move",
                errSame = "The order is already at this table",
                errWrongFilial = "That table belongs to another venue",
            )
        }
        WaiterBill(
            scope = viewModelScope,
            ordersCtl = ordersCtl,
            strings = strings,
            openCheckout = ::billPay,
            refresh = ::billReload,
        )
    }
}
