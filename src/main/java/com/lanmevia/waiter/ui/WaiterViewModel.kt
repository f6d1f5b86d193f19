package com.lanmevia.waiter.ui

import android.app.Application
import android.content.Context
import android.media.ToneGenerator
import android.os.Build
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Failure
import app.auth.MfaRequired
import app.auth.PendingSignIn
import app.auth.Success
import app.auth2.ServiceErrorException
import app.yc.YcAuthException
import app.bill.BillStrings
import app.camera.AuthUiSupport.resolveErrorMessage
import app.disk.DraftStore
import app.orders.SurfaceContext
import app.orders.OfflineStuckItem
import app.orders.OfflineStuckReason
import app.orders.SyncSessionManager
import app.legacy.sync.PosOrderSubmitter
import app.voice.LocationMatchPredicate
import app.voice.MediaSessionManager
import app.voice.PlaybackController
import app.voice.SessionRecord
import app.lan.BridgeManager
import app.orders2.PosSettingsBridge
import app.orders2.CallKind
import app.orders2.GuestCallRegistry
import app.orders2.DetailUi
import app.orders2.EmployeeResolver
import app.orders2.ItemEvent
import app.orders2.LocationInfo
import app.orders2.OrderItem
import app.orders2.Order
import app.orders2.OrderFile
import app.orders2.OrderRepository
import app.orders2.OrdersState
import app.orders2.PickupRules
import app.orders2.PickupCallback
import app.orders2.AssignWaiter
import app.orders2.ResolvedEmployee
import app.orders2.SendStatus
import app.orders2.Waiter
import app.passkey.UserAccount
import app.pos.AddOrReplaceLine
import app.pos.CdnMenu
import app.pos.CdnMenuItem
import app.pos.DraftEntry
import app.pos.Failed
import app.pos.HallPanelController
import app.pos.createReservationAndReport
import app.pos.HallTab
import app.pos.NewReservationInput
import app.pos.OrderCheckoutViewModel
import app.pos.ErrorEvent
import app.pos.PaymentDone
import app.pos.PaymentFlagStage
import app.pos.PaymentIdle
import app.pos.PaymentReadyStage
import app.pos.PaymentStage
import app.pos.PaymentStartStage
import app.pos.Reservation
import app.pos.ReservationStore
import app.pos.StaffRepository
import app.pos.TableCode
import app.pos.TableCodeRepository
import app.pos.TableWaitersFile
import app.sync.CacheFile
import app.sync.CachePurger
import app.sync.SessionEvent
import app.sync2.CommandRecord
import app.sync2.SyncStatus
import app.voice.VoiceCallbacks
import app.voice.FailedResult
import app.voice.OkResult
import app.voice.VoiceController
import app.voice.ListeningState
import auth.SignInError
import auth.SignInResult
import auth.SignedInResult
import auth.parseQrPayload
import billstrings.BillStringsKa
import billstrings.BillStringsMap
import billstrings.BillStringsRu
import com.lanmevia.waiter.attention.AttentionBanner
import com.lanmevia.waiter.attention.AttentionCenter
import com.lanmevia.waiter.attention.AttentionItem
import com.lanmevia.waiter.attention.AttentionKind
import com.lanmevia.waiter.attention.AttentionPrefs
import com.lanmevia.waiter.attention.AttentionScope
import com.lanmevia.waiter.attention.AttentionText
import com.lanmevia.waiter.attention.BannerCoalescer
import com.lanmevia.waiter.attention.OpenOrderStep
import com.lanmevia.waiter.attention.ScopeContext
import com.lanmevia.waiter.attention.hapticPattern
import com.lanmevia.waiter.attention.resolveOpenOrder
import com.lanmevia.waiter.bill.WaiterBill
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import com.lanmevia.waiter.data.DeviceTokenRepository
import com.lanmevia.waiter.data.WaiterPeldaRelPrefs
import com.lanmevia.waiter.i18n.I18n
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.service.AppForeground
import com.lanmevia.waiter.service.WaiterConnectionService
import com.lanmevia.waiter.ui.screens.ordersStrings
import com.lanmevia.waiter.shift.ShiftController
import com.lanmevia.waiter.voice.AnnouncementController
import com.lanmevia.waiter.voice.VoiceKeyAction
import com.lanmevia.waiter.voice.WaiterVoiceContext
import com.lanmevia.waiter.voice.WaiterVoiceHandler
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap
import java.util.Locale
import java.time.Instant
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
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
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import localcopy.LocalOrderCopy
import localcopy.LocalOrderDatabase
import localcopy.PurgeDescriptor
import merge.OrderMerger
import network.NetworkMonitor
import network.OfflineRefs
import network.SequenceFile
import app.orders2.IdGenerator
import orders.LifecycleActions
import app.orders2.OrderAlert
import passkey.PasskeyCredential
import pos.PaymentLoyaltyStage
import pos.PaymentState
import app.pos.TakingUiState
import app.pos.toDraftEntry
import session.loadUserProfile
import sink.EngineSink
import sync.DiscardReason
import timber.log.Timber

/**
 * Holds all business logic for the Waiter mode and exposes it as StateFlows: auth, the waiter's
 * orders and staff calls, the POS/order-taking session for a table, announcements and reservations.
 */
class WaiterViewModel @Throws(IOException::class) constructor(
    app: Application,
) : AndroidViewModel(app) {

    private var bannerJob: Job? = null

    private var codesLoaded = false

    // Set once an open request has already triggered a refresh, so a missing order is not reloaded again.
    private var pendingOpenRefreshed = false

    private var reservationsJob: Job? = null
    private var reservationsLoop: Job? = null
    private var reservationsLoadedAt = 0L

    private val sessions = AuthRepository(app)
    /**
     * The language is read once, so bill, order and UI strings keep the language that was active
     * when this view model was created.
     */
    private val locale = Locale.getDefault().language

    private val localCopy = LocalOrderCopy(LocalOrderDatabase.get(app), sessions)

    internal val ordersCtl = OrderRepository(
        app = app,
        sessions = sessions,
        scope = viewModelScope,
        strings = ordersStrings(I18n.strings(locale), locale),
    )

    /** Guests' ticket sync over WebRTC; its signals ride the order socket. */
    internal val guestCalls = GuestCallRegistry(app, viewModelScope).apply { start(ordersCtl) }

    private val menuRepo = TableCodeRepository(ordersCtl.apiClient)
    private val tablesRepo = StaffRepository(ordersCtl.apiClient)
    private val staffRepo = EmployeeResolver(ordersCtl.apiClient, sessions)
    internal val gateway = AuthGateway(app, sessions)
    val mfa = PendingSignIn()
    val passkeys = UserAccount(app, sessions)
    internal val deviceTokens = DeviceTokenRepository(app, ordersCtl.apiClient, sessions)

    init {
        viewModelScope.launch {
            deviceTokens.push.eventFlow
                .collect(InboxRefreshCollector(this@WaiterViewModel))
        }
    }

    internal val peldaRelPrefs = WaiterPeldaRelPrefs(app)

    private val networkMonitor = NetworkMonitor(app)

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
    internal val _syncStatus = MutableStateFlow(SyncStatus())

    private val syncStatus: StateFlow<SyncStatus> = _syncStatus.asStateFlow()

    /**
     * Eagerly keeps mapping for the whole viewModelScope lifetime, so .value stays current without
     * subscribers. It reads 0 until the first mapping.
     */
    val offlineOthersWaiting = _syncStatus
        .map { it.othersWaiting }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    private val draftStore = DraftStore(File(app.filesDir, "pos-drafts"))

    private val privateCache = CacheFile(
        prefs = File(app.noBackupFilesDir, "private-cache.identity"),
        purgers = listOf(
            object : CachePurger {
                override suspend fun purge(event: SessionEvent) {
                    ordersCtl.apiClient.cache.clear()
                }
            },
            PurgeDescriptor(getApplication<Application>()),
            object : CachePurger {
                override suspend fun purge(event: SessionEvent) {
                    draftStore.deleteAll()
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
    val offlineOrdersCount = _syncStatus.map { it.pending }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    val posCtl = OrderCheckoutViewModel(
        app = app,
        sessions = sessions,
        scope = viewModelScope,
        ordersCtl = ordersCtl,
        locale = locale,
        staffProvider = { _staff.value },
        offlineOrders = offlineRefs,
        isOnline = networkMonitor::isOnline,
        draftStore = draftStore,
        bridge = PosSettingsBridge(ordersCtl.apiClient),
        bridgeConfig = BridgeConfigLoader(this)::load,
    )

    private val _auth = MutableStateFlow<AuthState>(AuthState.Loading)
    val auth: StateFlow<AuthState> = _auth.asStateFlow()

    private val _staff = MutableStateFlow<ResolvedEmployee?>(null)
    val staff: StateFlow<ResolvedEmployee?> = _staff.asStateFlow()

    private val hallCtl = HallPanelController(viewModelScope, ordersCtl)

    val canHallAdmin: StateFlow<Boolean> =
        combine(staff, posCtl.config) { employee, _ ->
            // The POS config names no hall role, so the staff role alone decides.
            employee?.canAdminHall(null) == true
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * The controller is built on first access, not when the view model is created.
     */
    private val voiceLazy = lazy {
        VoiceController(
            context = getApplication<Application>(),
            scope = viewModelScope,
            sessions = sessions,
            voiceContext = WaiterVoiceContext(this),
            handler = WaiterVoiceHandler(this),
        )
    }

    /** The headset's media session owner: its play/pause (hook) key is push-to-talk. */
    private val headset = object : PlaybackController(app) {
        override fun toggle() { onVoiceKey(VoiceKeyAction.PUSH_TO_TALK) }
    }

    init {
        MediaSessionManager.INSTANCE.sessions.add(SessionRecord(headset, 0, MediaSessionManager.INSTANCE.counter++))
        MediaSessionManager.INSTANCE.updateActiveSession()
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
    private val _openOrderRequest = MutableStateFlow<Order?>(null)
    val openOrderRequest = _openOrderRequest.asStateFlow()

    private val _unseenNewOrders = MutableStateFlow<Set<String>>(emptySet())

    private val _attention = MutableStateFlow<List<AttentionItem>>(emptyList())
    val attention: StateFlow<List<AttentionItem>> = _attention.asStateFlow()

    private val _banner = MutableStateFlow<AttentionBanner?>(null)
    val banner = _banner.asStateFlow()

    /**
     * LinkedHashMap keeps insertion order, so iteration follows the order in which entries were
     * added.
     */
    private val readyItems = LinkedHashMap<String, ReadyRef>()

    private val _tables = MutableStateFlow(TablesUi())
    val tables: StateFlow<TablesUi> = _tables.asStateFlow()

    internal var codeCache: List<TableCode> = emptyList()
    private var tableWaiters = TableWaitersFile()

    private val reservationsRepo = ReservationStore(ordersCtl.apiClient)

    private val _tableReservations = MutableStateFlow<Map<String, List<Reservation>>>(emptyMap())
    val tableReservations = _tableReservations.asStateFlow()

    private val s: Strings = I18n.strings(locale)

    // Declared before the init blocks: the order sync they start can fill it before construction ends.
    internal val _offlineStuck = MutableStateFlow<List<OfflineStuckItem>>(emptyList())
    val offlineStuck: StateFlow<List<OfflineStuckItem>> = _offlineStuck.asStateFlow()

    /**
     * viewModelScope runs on Dispatchers.Main.immediate. On the main thread, each launch runs up
     * to its first suspension before the next line, and StateFlow collectors get the current value
     * right away.
     */
    init {
        viewModelScope.launch {
            ordersCtl.state.collect(OrdersRecomputeCollector(this@WaiterViewModel))
        }
        viewModelScope.launch {
            // Only a change trigger: recomputeAttention reads the current values itself.
            combine(ordersCtl.state, _unseenNewOrders, _staff) { _, _, _ -> }
                .collect(AttentionRecomputeCollector(this@WaiterViewModel))
        }
        viewModelScope.launch {
            // The pending order is stepped again on every change to the auth state, order state or
            // pending id, not only when the pending id is set.
            combine(_auth, ordersCtl.state, _pendingOpenOrderId) { authState, state, pendingId ->
                Triple(authState, state, pendingId)
            }.collect(SessionStepCollector(this@WaiterViewModel))
        }
        viewModelScope.launch {
            // Once signed in and loaded, the POS's saved draft is offered again.
            combine(_auth, ordersCtl.state, AuthOrdersCombiner()).collect(PendingOrderCollector(this@WaiterViewModel))
        }
        viewModelScope.launch {
            ordersCtl.events.collect(ItemReadyCollector(this@WaiterViewModel))
        }
        viewModelScope.launch {
            ordersCtl.notices.collect(OrderAlertCollector(this@WaiterViewModel))
        }
        viewModelScope.launch {
            // Refreshing waits for the first state with loaded set. The coroutine then ends, so
            // this refresh happens only once.
            ordersCtl.state.first { it.loaded }
            ordersCtl.refreshOrders()
        }
        // Restore the session, start order sync, then publish the sign-in state.
        viewModelScope.launch {
            sessions.restoreSession()
            startOrderSync()
            _auth.value = if (sessions.isLoggedIn()) AuthState.SignedIn else AuthState.SignedOut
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

    /** The payment currently in progress, or its failure — [PaymentIdle] otherwise. */
    private val _payment = MutableStateFlow<PaymentState>(PaymentIdle)
    val payment = _payment.asStateFlow()

    /**
     * This starts at false until the first mapped status arrives.
     */
    val offlineAwaitingAccess = _syncStatus
        .map { it.authRequired }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        // A failed callback registration is ignored, so construction still completes.
        runCatching {
            networkMonitor.connectivityManager.registerDefaultNetworkCallback(networkMonitor.callback)
        }
        viewModelScope.launch {
            // distinctUntilChanged means the offline sync runs only when "signed in and online"
            // flips, not on every network emission.
            combine(_auth, networkMonitor.online) { authState, online ->
                authState == AuthState.SignedIn && online
            }.distinctUntilChanged().collect(OfflineSyncCollector(this@WaiterViewModel))
        }
        viewModelScope.launch {
            // While not signed in this emits null, so signing out reaches onSessionBranch as a
            // change to null.
            combine(_auth, ordersCtl.state) { authState, state ->
                if (authState == AuthState.SignedIn) state.branchId else null
            }.distinctUntilChanged().collect { branchId -> onSessionBranch(branchId) }
        }
        viewModelScope.launch {
            // Unlike the collector above, this one does not depend on auth and sees every distinct
            // branch id.
            ordersCtl.state.map { it.branchId }
                .distinctUntilChanged()
                .collect { branchId -> onBranchChanged(branchId) }
        }
    }

    /**
     * This is built on first access, after the init blocks have started the order flows.
     */
    val myShift: ShiftController by lazy {
        ShiftController(
            app = getApplication<Application>(),
            scope = viewModelScope,
            s3 = ordersCtl.apiClient,
            orders = ordersCtl.state,
            staff = staff,
        )
    }

    val bill: WaiterBill by lazy {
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
                label = "Select",
                selectedLabel = "Selected",
                altLabel = "Select the other",
                selectedAltLabel = "Other selected",
            )
        }
        WaiterBill(
            scope = viewModelScope,
            ordersCtl = ordersCtl,
            s = strings,
            bridgeConfigLoader = BridgeConfigLoader(this)::load,
            tableCodes = { codeCache },
        )
    }

    fun updateActiveOrderItems(orderId: String, items: List<OrderItem>) {
        posCtl.updateLocalItems(orderId, items)
    }

    fun togglePendingClose(tableCode: String) {
        posCtl.togglePendingClose(tableCode)
    }

    fun togglePendingCloseByOrderId(orderId: String, tableCode: String) {
        posCtl.togglePendingCloseByOrderId(orderId, tableCode)
    }

    fun upsertOrderLocal(order: Order) {
        posCtl.upsertOrderLocal(order)
    }

    /**
     * force defaults to false and is passed to refreshTableReservations unchanged.
     */
    fun loadHall(force: Boolean = false) {
        refreshTableReservations(force)
    }


    /**
     * A non-empty session table list wins over the single QR code, and a blank code counts as
     * absent. With neither, the `tables` filter becomes null.
     */
    private fun applyQrPreset() {
        val value = sessions.session.value
        val tables = value?.tables?.takeIf { it.isNotEmpty() }
            ?: value?.qrCode?.takeIf { it.isNotBlank() }?.let { listOf(it) }
        ordersCtl._state.value = ordersCtl._state.value.copy(tables = tables)
    }

    /** Codes of the tables that have a waiter assigned (non-blank sub). */
    private fun assignedTableCodes(): Set<String> =
        tableWaiters.assignments.filterValues { !it.sub.isNullOrBlank() }.keys

    /** Clears the voice-announcement state for one closed order. */
    private fun clearOrderAnnouncements(orderId: String) {
        // The trailing colon keeps closing order "12" from clearing ready items of order "123".
        readyItems.keys.removeAll { it.startsWith("$orderId:") }
        announcements.onOrderClosed(orderId)
    }

    /**
     * Resolves a menu item name: the item's own name, then the catalog name, then the generic
     * `orderItems` label.
     */
    internal fun displayName(item: OrderItem, itemNames: Map<String, String>): String =
        item.itemName ?: itemNames[item.itemId] ?: s.orderItems

    /**
     * Any failure while fetching, including a thrown exception, yields null rather than
     * propagating.
     */
    private suspend fun fetchDetails(order: Order): OrderFile? = runCatching {
        ordersCtl.fetchDetail(order)
    }.getOrNull()

    /**
     * Case-insensitive match against the visible menu items by name: an exact match first, then a name
     * containing the query, then a name contained in the query.
     */
    private fun findMenuItem(menu: CdnMenu, query: String): CdnMenuItem? {
        // Locale.ROOT keeps lowercasing the same on every device locale, such as a Turkish one.
        val q = query.lowercase(Locale.ROOT)
        val items = (menu.categories.flatMap { it.items } + menu.uncategorized)
            .filter { it.status != "hidden" && !it.archived && it.name.isNotBlank() }
        // Precedence is exact, then name contains query, then query contains name. An empty query
        // matches the first visible item at the second step.
        return items.firstOrNull { it.name.lowercase(Locale.ROOT) == q }
            ?: items.firstOrNull { it.name.lowercase(Locale.ROOT).contains(q) }
            ?: items.firstOrNull { q.contains(it.name.lowercase(Locale.ROOT)) }
    }

    /** Substitutes {key} placeholders in a localized template. */
    private fun fmt(template: String, vararg args: Pair<String, String>): String =
        args.fold(template) { acc, (k, v) -> acc.replace("{$k}", v) }

    /** Whether an alert for the given waiter / table concerns this waiter, per the shared [AttentionScope] rule. */
    private fun isMineByMeta(waiterSub: String?, qrCode: String?, kind: AttentionKind = AttentionKind.NEW_ORDER): Boolean =
        AttentionScope.shouldAlert(scopeContext(), kind, waiterSub, qrCode)

    /**
     * Order matters: `tableWaiters` and `codeCache` are lateinit, so both are assigned before the
     * recompute calls read them. A failed staff lookup leaves `_staff` and `waiterSub` unchanged
     * and passes a null sub on.
     */
    private fun loadStaffAndTables() {
        viewModelScope.launch {
            val me = runCatching { staffRepo.resolveEmployee() }.getOrNull()
            if (me != null) {
                _staff.value = me
                ordersCtl._state.value = ordersCtl._state.value.copy(waiterSub = me.uid)
            }
            // A failed load leaves no assignments / no table codes.
            tableWaiters = runCatching { tablesRepo.loadWaiters() }.getOrElse { TableWaitersFile() }
            codeCache = runCatching { tablesRepo.loadCodes(null) }.getOrElse { emptyList() }
            // Set only after `codeCache` holds a value, even an empty one.
            codesLoaded = true
            // Plain string order, so code "10" sorts before "2".
            posCtl.orderSummaries = codeCache.sortedWith { a, b -> a.id.compareTo(b.id) }
            recomputeMyTables(me?.uid)
            recomputeTables()
        }
    }

    /** The location with the given id, else the fallback location, else the first one. */
    private fun locationFor(locationId: String): LocationInfo {
        val s = ordersCtl.state.value
        // `first()` throws NoSuchElementException when there are no locations at all.
        return s.locations.firstOrNull { it.id == locationId } ?: s.locations.firstOrNull { it.id == s.selectedLocationId } ?: s.locations.first()
    }

    /** Tracks and announces an item turning ready; any other status clears it again. */
    internal fun onItemReadyEvent(ev: ItemEvent) {
        // Every status other than "ready" clears the entry. The clear runs before the scope check,
        // so it applies to other waiters' items too.
        val ready = ev.workflowStatus == "ready"
        val lineId = ev.lineId
        val orderId = ev.orderId
        if (!ready) {
            readyItems.remove("$orderId:$lineId")
            announcements.onItemCleared(orderId, lineId)
            return
        }
        val kind = AttentionKind.ITEM_READY
        if (!isMineByMeta(ev.waiterSub, ev.qrCode, kind)) return
        // A blank event name falls back to the catalog index, then to the generic label.
        val itemName = ev.itemName?.takeIf { it.isNotBlank() } ?: ordersCtl.state.value.itemNameIndex.names[ev.itemId] ?: s.orderItems
        val table = tableLabel(ev.qrCodeName, ev.qrCode, ev.orderNumber)
        readyItems["$orderId:$lineId"] = ReadyRef(orderId, table, itemName)
        // Without a QR code the attention tag falls back to the order id.
        showAttention(kind, orderId, ev.qrCode ?: orderId, AttentionText.title(s, kind, tableNameOf(ev.qrCodeName, ev.qrCode), ev.orderNumber.toString(), null, listOf(itemName)))
        announcements.onItemReady(orderId, lineId, fmt(s.announceReady, "table" to table, "dish" to itemName), fmt(s.announceReadyNudge, "table" to table, "dish" to itemName))
    }

    internal fun onOrderAlert(alert: OrderAlert) {
        // Any call kind other than WAITER_CALL is scoped as a new order.
        val kind = if (alert.callKind == CallKind.WAITER_CALL) AttentionKind.WAITER_CALL else AttentionKind.NEW_ORDER
        if (!isMineByMeta(alert.waiterSub, alert.qrCode, kind)) return
        val table = tableLabel(alert.qrCodeName, alert.qrCode, alert.tableNumber)
        val tag = alert.qrCode ?: alert.orderId
        val title = AttentionText.title(s, kind, tableNameOf(alert.qrCodeName, alert.qrCode), alert.tableNumber.toString(), alert.reason, emptyList())
        when (alert.callKind) {
            CallKind.NEW_ORDER -> {
                // A set, so a repeated alert for the same order is counted once.
                _unseenNewOrders.value = _unseenNewOrders.value + alert.orderId
                announcements.onNewOrder(alert.orderId, if (alert.qrCode != null) fmt(s.announceNewOrder, "table" to table) else s.announceNewOrderNoTable)
            }
            CallKind.WAITER_CALL -> {
                val r = alert.reason
                // A waiter call with a reason announces that reason.
                val text = if (r != null) fmt(s.announceWaiterCallReason, "table" to table, "reason" to AttentionText.reasonLabel(s, r)) else fmt(s.announceWaiterCall, "table" to table)
                announcements.onWaiterCall(alert.orderId, text)
            }
            else -> {}
        }
        // Runs for every call kind, including those that get no announcement in the branch above.
        showAttention(kind, alert.orderId, tag, title)
    }


    // ── Orders ────────────────────────────────────────────────────

    private fun onSignedIn() {
        // Hydrate the profile, load the local copy, wait for the sync surface and sync it once,
        // then bind everything that depends on it.
        viewModelScope.launch {
            sessions.loadUserProfile()?.let { profile -> privateCache.resolve(profile) }
            localCopy.load()
            // A null sync surface skips the sync, and sync errors are swallowed, so binding always
            // follows.
            syncReady.await()?.engine?.let { engine ->
                runCatching { engine.syncIfNeeded() }
            }
            onSignedInBound()
        }
    }

    /** Starts the orders load and poll, and the reservations poll. */
    private fun onSignedInBound() {
        // Loads the orders at once, then keeps polling them; a second call changes nothing.
        ordersCtl.startSync()

        // Wait for a loaded orders state, then poll table reservations every 5 minutes.
        // Only this loop is tracked here and replaced on every call.
        reservationsLoop?.cancel()
        reservationsLoop = viewModelScope.launch {
            // Suspends until the first state that is not loading, or continues at once if the
            // current state already is not.
            ordersCtl.state.first { !it.isLoading }

            while (true) {
                // The first refresh runs before the first delay, so reservations load as soon as
                // orders are ready.
                refreshTableReservations(true)
                delay(300_000L)
            }
        }

        // Staff and tables, the connection service and the follow-up refresh run in their own job.
        viewModelScope.launch {
            loadStaffAndTables()
            // If the check throws, the session is treated as authenticated and the service still
            // starts.
            if (runCatching { sessions.isLoggedIn() }.getOrDefault(true))
                WaiterConnectionService.start(getApplication())
            else
                Timber.i("Not signed in: connection service not started")
            // Launched as its own job, so it starts only after the staff and tables load and the
            // service start, and is not awaited here.
            viewModelScope.launch { onSignedInBoundRefresh() }
        }
    }

    // ── Refresh ───────────────────────────────────────────────────


    /// Recompute the attention list from the open orders and the unseen new orders.
    internal fun recomputeAttention() {
        // Once a load has finished, drop unseen orders it no longer lists and stop here.
        val openIds = ordersCtl.state.value.orders.map { it.id }.toSet()
        // Once loading has finished, unseen ids missing from the open orders are pruned and this
        // call returns without rebuilding the attention list.
        if (!ordersCtl.state.value.isLoading &&
            _unseenNewOrders.value.any { it !in openIds }) {
            _unseenNewOrders.value = _unseenNewOrders.value.filter { id -> id in openIds }.toSet()
            return
        }

        val scope = scopeContext()
        _attention.value = AttentionCenter.build(
            ordersCtl.state.value, _unseenNewOrders.value, AttentionAlertCheck(scope),
        ) { o -> tableLabel(o.tableLabel, o.tableCode, o.orderNumber) }
    }


    private fun recomputeMyTables(sub: String?) {
        // Membership comes from every assignment this waiter holds in tableWaiters.
        val mine = if (sub == null) emptySet()
        else tableWaiters.assignments
            .filterValues { it.sub == sub }
            .keys
        ordersCtl._state.value =
            ordersCtl._state.value.copy(selectedTableIds = mine)
        // Persist the scope on every scope change.
        runCatching { AttentionPrefs.saveScope(getApplication(), scopeContext()) }
    }

    internal fun recomputeTables() {
        val appState = ordersCtl.state.value
        val locId = appState.locationId

        val openOrders = appState.orders
            .filter { it.status.ifBlank { "new" } !in CLOSED_STATUSES }
            .filter { locId == null || it.locationId == locId }
        val byTable = groupOrdersByTable(openOrders)

        // Location gate: with locations cached, a table code is shown only if it belongs to one
        // of them; with none cached but a table filter set, nothing is shown; otherwise no gate.
        val activeLocIds = when {
            // Location ids are compared case-insensitively.
            appState.locations.isNotEmpty() -> appState.locations.map { it.id.lowercase() }.toSet()
            appState.tables != null -> emptySet() // scoped but empty: show nothing
            else -> null                               // unscoped: no gate
        }
        val codeViews = codeCache
            .filter { locId == null || it.locationId == locId }
            .filter { activeLocIds == null || it.locationId.lowercase() in activeLocIds }
            .map { tc ->
                TableView(tc.id, tc.name, tc.locationId,
                          byTable[tc.id] ?: emptyList(),
                          tc.id in appState.selectedTableIds)
            }
        val knownCodeIds = codeViews.map { it.codeId }.toSet()
        // Codes dropped by the location gate also land here, as do codes missing from the cache.
        // The name is the first non-blank label, else the code id, and the location comes from the
        // group's last order.
        val orphanViews = byTable.filterKeys { it !in knownCodeIds }
            .map { (codeId, orders) ->
                TableView(codeId, orders.firstNotNullOfOrNull { it.tableLabel?.ifBlank { null } } ?: codeId,
                          orders.last().locationId, orders, codeId in appState.selectedTableIds)
            }

        val sorted = sortTables(codeViews + orphanViews)
        val prev = _tables.value
        // The error shows only when there is nothing to list and loading has ended.
        val error = if (sorted.isEmpty() && appState.errorMessage != null && !appState.isLoading) appState.errorMessage else null
        val isLoading = !codesLoaded && sorted.isEmpty() && error == null
        _tables.value = prev.copy(isLoading, sorted, error = error)
    }

    private fun refreshSoon() {
        // Each call schedules its own sync after 2 seconds, and repeated calls are not merged.
        viewModelScope.launch { delay(2_000); ordersCtl.startSync() }
    }

    // ── Scope ─────────────────────────────────────────────────────

    /** Snapshot of this device's scope facts used to filter attention items. */
    private fun scopeContext(): ScopeContext {
        val app = getApplication<Application>()
        val as_ = ordersCtl.state.value
        return ScopeContext(
            role = _staff.value?.role,
            mySub = _staff.value?.uid,
            myTables = as_.selectedTableIds,
            assignedTables = assignedTableCodes(),
            monitorMode = AppModePrefs.get(app) == AppMode.MONITOR,
            notifyAll = AttentionPrefs.notifyAll(app),
        )
    }


    private fun showAttention(
        kind: AttentionKind,
        orderId: String,
        tableKey: String,
        text: String,
    ) {
        // In the background, neither the banner nor the vibration changes.
        if (!AppForeground.isForeground) return
        val current = _banner.value
        val now = System.currentTimeMillis()
        val (next, shouldVibrate) = BannerCoalescer.next(current, kind, orderId, tableKey, text, now)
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

            is YcAuthException -> {
                if (e.code == "invalid_credentials" ||
                    e.code == "user_not_found"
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
        val writer = WaiterViewModelStartOrderSyncWriter1(ordersCtl.api)
        val session =
            runCatching { SyncSessionManager.start(getApplication<Application>(), sessions, writer) }
                .onFailure { Timber.e("Order sync could not be started") }
                .getOrNull()
        // Completed before the early return below, so anyone awaiting the session resumes even
        // when sync failed and the result is null.
        syncReady.complete(session)
        val engine = session?.engine ?: return
        // The engine is given a callback that reloads the order list.
        ordersCtl.outbox.engineSink = EngineSink(engine) { ordersCtl.reload() }
        // Order writes go through the journal: one made offline waits there and is sent once the backend answers.
        ordersCtl.orderSync.setRemote(PosOrderSubmitter(engine, { folder -> ordersCtl.state.value.locations.firstOrNull { it.s3Prefix == folder }?.id }))
        val bridge = session.lazyBridge.value

        // The journal's status feeds the offline bar and the stuck list; the orders' location
        // starts LAN bridging.
        viewModelScope.launch { StartOrderSync3(engine, this@WaiterViewModel, bridge)(this) }
        viewModelScope.launch { StartOrderSync4(this@WaiterViewModel, bridge)(this) }
        // A change in the own journal or in the station list rebuilds the overlay. Announced
        // remote orders only trigger a refresh.
        viewModelScope.launch { engine.records.collect { own -> overlay(bridge, own) } }
        viewModelScope.launch { bridge.remoteOrders.collect { ordersCtl.reload() } }
        // Rebuilds from the current own journal snapshot, since stations can change without new
        // own records.
        viewModelScope.launch { bridge.stations.collect { overlay(bridge, engine.records.value) } }
    }

    // Merges the device's own journal with the open orders other stations announce on the LAN
    // and installs the result as the overlay applied to the order list.
    private suspend fun overlay(bridge: BridgeManager, own: List<CommandRecord>) {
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
                // timeline ordered by (createdAtMs, seq, origin) and are renumbered in that order.
                val ownIds = own.mapTo(HashSet()) { it.operationId }
                // Own entries carry this installation's id as origin, so same-time ties with
                // remote entries break on origin just as remote ones do.
                val ownTimeline = own.map { Pair(Triple(it.createdAtMs, selfOrigin, it.seq), it) }
                val remoteTimeline =
                    lan
                        .filter { it.isOpen && it.origin != selfOrigin && it.operationId !in ownIds }
                        .map { Pair(Triple(it.createdAtMs, it.origin, it.seq), it.toPending()) }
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
            state.value = state.value.copy(orders = repo.processOrders(last))
        }
    }

    // Resolves a requested order id against the list: opens it, waits, refreshes once, or gives up.
    internal fun stepOpenOrder(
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
                ordersCtl.reload()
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
    ): String {
        if (tablesName != null && tablesName.isNotBlank()) return tablesName
        val code = codeCache.firstOrNull { it.id.equals(tablesId2, ignoreCase = true) }
        // For example, a blank name with id "t5" and a cached code "T5" gives that code's name.
        // With no match it gives "t5", and with a null id it gives the number, such as "7".
        return code?.name ?: tablesId2 ?: tableId2.toString()
    }

    private fun tableNameOf(
        tablesName: String?,
        tablesId: String?,
    ): String? {
        if (tablesName != null && tablesName.isNotBlank()) return tablesName
        if (tablesId != null) {
            // Unlike tableLabel, an unmatched id gives null, not the raw id.
            return codeCache.firstOrNull { it.id.equals(tablesId, ignoreCase = true) }?.name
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
        return ordersCtl.state.value.orders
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
        ordersCtl.state.value.orders.firstOrNull { it.id == orderId }?.let {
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
        order: Order,
        reason: String?,
    ): Unit {
        // Voice prompts for the order stop before the status change is sent.
        clearOrderAnnouncements(order.id)
        val repo = ordersCtl
        repo.cancelOrder(order, reason, _staff.value?.uid)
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
        ordersCtl.setLineStatus(o, lineId, workflowStatus)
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
                repo.setLineStatus(o, ids[0], workflowStatus)
            } else {
                repo.updateItems(o, ids) { put("workflowStatus", workflowStatus) }
            }
        }
    }

    /** Changes the line's quantity by [qty]; a line that drops to zero or less is removed. */
    public fun changeLineQty(
        lineId: String,
        qty: Int,
    ): Unit {
        val checkout = posCtl
        // An unknown line id is ignored.
        val line = checkout.uiStateFlow.value.lines.firstOrNull { it.key == lineId } ?: return
        checkout.changeQuantity(lineId, line.quantity + qty)
    }

    public fun clearFlash() {
        ordersCtl.callState.value = ordersCtl.callState.value.copy(flash = null)
    }

    public fun clearPayment() {
        _payment.value = PaymentIdle
    }

    public fun clearScanResult() {
        _scanResult.value = null
    }

    public fun closeDetail() {
        // Resets the call UI to its defaults and clears the active order together.
        ordersCtl.callState.value = DetailUi()
        _activeOrderId.value = null
    }


    fun closeItemOptions() {
        val takingState = posCtl.takingState
        takingState.value = takingState.value.copy(editing = null)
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
        val coursing = state.view.coursing
        if (!coursing.enabled) return
        // An unknown line id leaves the ticket untouched and skips onLinesChanged.
        if (state.lines.none { it.key == lineId }) return
        val lines = state.lines.map { line ->
            if (line.key == lineId) {
                // Count is clamped to 3..6 from the larger of the configured course list size and
                // the highest default course. For example, 2 courses with a highest default of 4
                // gives 4, and 8 courses gives 6.
                var courseCount = min(6, max(3, max(coursing.courseNames.size, coursing.courseDefaults.values.mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 0)))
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
        if (state.lines.none { it.key == lineId }) return
        val lines = state.lines.map { line ->
            if (line.key == lineId) {
                val guest = if (guestCount > 0) {
                    // A missing or non-positive guest counts as shared (0).
                    val current = line.seat?.takeIf { it > 0 } ?: 0
                    // With 3 guests the order is 0, 1, 2, 3, 0. Zero is stored as null.
                    val next = if (current < guestCount) current + 1 else 0
                    next.takeIf { it > 0 }
                } else {
                    null
                }
                line.copy(seat = guest)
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
            val item = _offlineStuck.value.firstOrNull { it.entryId == operationId } ?: return@launch
            // Discard the stuck operation according to why it is stuck, then let the queue drain.
            runCatching {
                when (item.reason) {
                    OfflineStuckReason.REJECTED -> engine.queue.discard(operationId, DiscardReason.REJECTED)
                    OfflineStuckReason.CONFLICT -> engine.queue.discard(operationId, DiscardReason.CONFLICT)
                    OfflineStuckReason.QUARANTINED -> engine.queue.discard(operationId, DiscardReason.QUARANTINED)
                    // An operation still checking payment is not discarded, but the queue is still
                    // drained.
                    OfflineStuckReason.CHECKING_PAYMENT -> Unit
                }
            }
            // Drain is wrapped separately so it runs even when the discard throws.
            runCatching {
                engine.queue.drain()
            }
        }
    }

    fun discardDraft() {
        val pendingDraftState = posCtl.pendingOrderFlow
        val draft = pendingDraftState.value ?: return
        // The pending draft is cleared at once. Without a draft store, only the in-memory draft
        // goes away.
        pendingDraftState.value = null
        val store = posCtl.draftStore ?: return
        // Store deletion runs asynchronously on the controller scope, after the state is already
        // cleared.
        posCtl.scope.launch {
            store.deleteDraft(draft.ownerId, draft.locationId)
        }
    }

    fun discardTicket() {
        val takingState = posCtl.takingState
        // The guests go back to the count already sent rather than an empty one.
        takingState.value = takingState.value.copy(
            lines = emptyList(),
            error = null,
            guests = takingState.value.sentGuests,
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
            val entry = dispatcher._orders.value[orderId]
            if (entry != null) {
                val status = entry.state.phase
                // An order still being sent keeps its lifecycle entry.
                if (status != SendStatus.SENDING && status != SendStatus.WAITING) {
                    dispatcher._orders.value = dispatcher._orders.value - orderId
                }
            }
        }
    }

    fun dismissNotice(id: String) {
        ordersCtl.dismissPrompt(id)
    }

    fun dismissWaiter(o: Order) {
        ordersCtl.dismissWaiter(o)
    }

    fun fireCourse(o: Order, lineIds: List<String>) {
        ordersCtl.fireCourse(o, lineIds)
    }
    internal val detail get() = ordersCtl.callState.asStateFlow()

    val hall get() = hallCtl.uiState

    val lifecycleActions get() = ordersCtl.lifecycleActions

    val lifecycleMySub: String? get() = ordersCtl.identity?.sub
    val online get() = networkMonitor.online

    val orders get() = ordersCtl.state

    val pendingDraft get() = posCtl.pendingDraft

    val staffAccess get() = ordersCtl.staffAccess

    val taking get() = posCtl.taking

    internal val unconfirmed get() = ordersCtl.unconfirmed

    val voice: VoiceController get() = voiceLazy.value

    val writerTrust get() = ordersCtl.writerTrust

    val wsState get() = ordersCtl.connection.state


    fun hallAssignTable(r: Reservation, code: TableCode?) {
        // A null code is sent as an empty id and name.
        val codeId = code?.id ?: ""
        val codeName = code?.name ?: ""
        hallCtl.markReservationBusy(r.id) { hallCtl.assignTable(r, codeId, codeName) }
    }
    fun hallCancelReservation(r: Reservation) = hallCtl.applyToReservation(r, "cancelled")
    fun hallClearError() {
        val state = hallCtl.state
        state.value = state.value.copy(error = null)
    }
    fun hallCompleteReservation(r: Reservation) = hallCtl.applyToReservation(r, "completed")
    fun hallConfirmReservation(r: Reservation) = hallCtl.applyToReservation(r, "confirmed")
    fun hallCreateReservation(input: NewReservationInput) {
        val state = hallCtl.state
        // The reservation is filed under the hall's location, resolved to its domain.
        val locationId = hallCtl.currentLocationId() ?: return
        // Marks saving and clears the old error before the request starts. Without a location,
        // nothing is sent.
        state.value = state.value.copy(creatingReservation = true, error = null)
        hallCtl.scope.launch { hallCtl.createReservationAndReport(locationId, locationId, input) {} }
    }
    fun hallDismissCall(o: Order) {
        ordersCtl.dismissWaiter(o)
    }
    fun hallNoShowReservation(r: Reservation) = hallCtl.applyToReservation(r, "no-show")
    fun hallRefresh() {
        val locationId = hallCtl.uiState.value.locationId
        if (locationId != null) hallCtl.selectLocation(locationId)
    }
    fun hallSeatReservation(r: Reservation) = hallCtl.applyToReservation(r, "seated")

    /** Starts an order for the table [codeId]. A code that is neither in the hall
     *  nor in [codeCache] is used as a table of the hall's current location. */
    fun hallSeatToTable(codeId: String) {
        val podId = hall.value.locationId
        // The hall lists table codes by id only, so the table comes from the code cache.
        val table = codeCache.firstOrNull { it.id == codeId }
            ?: TableCode(codeId, codeId, podId ?: "", false, "percentage", 0.0)
        // The hall's location wins; the table's own location is used only when the hall has none.
        posCtl.startNewOrder(table, podId ?: table.locationId)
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
        val detail = ordersCtl.callState.value.order
            ?.takeIf { it.orderId.equals(o.orderId, ignoreCase = true) }
        val markAwaiting = PickupCallback(ordersCtl, o, 3)
        // The direct path needs neither the order nor its detail to be a delivery or to have a
        // courier. With no matching detail, only the order's own fields decide.
        if (o.orderType != "delivery" && o.courierCustody == null &&
            detail?.orderType != "delivery" && detail?.courierLifecycle == null
        ) {
            val label = detail?.courier?.name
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
        runCatching {
            networkMonitor.connectivityManager.unregisterNetworkCallback(networkMonitor.callback)
        }
        @Suppress("UNCHECKED_CAST")
        (MediaSessionManager.INSTANCE.sessions as MutableList<SessionRecord>).removeAll(LocationMatchPredicate(headset, 0))
        MediaSessionManager.INSTANCE.updateActiveSession()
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
                name = codeCache.firstOrNull { it.id.equals(trimmed, ignoreCase = true) }?.name,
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
                if (voice.uiState.value.phase == ListeningState.Listening) voice.stopListening() else voice.startListening()
                return true
            }
            VoiceKeyAction.CONFIRM -> {
                // Returning false leaves the key unhandled. When confirming with no pending
                // command, the key is still consumed.
                if (voice.uiState.value.phase != ListeningState.Confirming) return false
                voice.showConfirmation(voice.uiState.value.command ?: return true)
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

    fun openItemOptions(item: CdnMenuItem) {
        val target = posCtl
        val currency = target.uiStateFlow.value.location?.currency
        // Locale.ROOT keeps the comparison independent of the device language. A missing currency
        // compares as an empty string and adds the item directly.
        if ((currency ?: "").uppercase(Locale.ROOT) == "RUB") {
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
        ordersCtl.callState.value = DetailUi(loading = true)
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
        shiftId: String? = null,
        cashierSub: String? = null,
        change: Double? = null,
    ) {
        clearOrderAnnouncements(o.orderId)
        // Clears the previous payment's done or failed state before this payment reports any
        // stage.
        _payment.value = PaymentIdle
        val checkout = posCtl
        val discountPercent = locationCashDiscountPercent(ordersCtl.state.value.locations, o.locationId)
        // Maps each checkout stage onto the payment state. Flag and loyalty stages only update an
        // existing PaymentDone and leave any other state unchanged. A ready stage that arrives
        // after PaymentDone replaces only the canon, and only when it carries a result.
        val onStage: (PaymentStage) -> Unit = { stage ->
            val current = _payment.value
            _payment.value = when (stage) {
                PaymentStartStage -> PaymentIdle
                is ErrorEvent -> Failed(stage.message)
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
                else -> current
            }
        }
        // The receipt text is built from the order as it is at call time, before the payment runs.
        val itemizationText = checkout.buildReceiptText(o)
        onStage(PaymentStartStage)
        checkout.scope.launch {
            checkout.payOrder(
                o, itemizationText, amount, paymentMethod, tipMinor, receiptRef, shiftId,
                discountPercent, cashierSub, onStage, extraAmount, change, null,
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
        ordersCtl.confirmOrder(o)
    }

    /** Manual refresh: sync, and push queued offline orders when there are any. */
    fun refresh() {
        ordersCtl.startSync()
        // Counts pending, failed and conflicting entries together, so 2 pending, 1 failed and 0
        // conflicts gives 3 and starts the offline push. The push is skipped only when all three
        // counts are zero.
        val pending = _syncStatus.value.let { it.pending + it.rejected + it.conflict }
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


    /** Loads reservations for every location, at most once a minute unless forced. */
    fun refreshTableReservations(force: Boolean) {
        val now = System.currentTimeMillis()
        // The throttle applies only to unforced calls: a second call within 60,000 ms of the last
        // load returns at once, while force=true skips the wait.
        if (!force && now - reservationsLoadedAt < 60_000) return
        // Even a forced call is dropped while a previous load is still running, so two jobs never
        // write the map at the same time.
        if (reservationsJob?.isActive == true) return
        val tables = ordersCtl.state.value.locations.map { it.id }
        if (tables.isEmpty()) return
        // The timestamp is set before the loads run, so a load that fails still starts the
        // one-minute wait.
        reservationsLoadedAt = now
        reservationsJob = viewModelScope.launch {
            // Starts from the current map, so a location whose load fails keeps its earlier
            // reservations.
            val next = _tableReservations.value.toMutableMap()
            tables.forEach { table ->
                val result = runCatching { reservationsRepo.listReservations(table) }
                result.onSuccess { next[table] = it }
                if (result.isFailure) Timber.w("Reservations of table %s not loaded", table)
            }
            // The map is published once, after every location has been tried.
            _tableReservations.value = next
        }
    }

    /** Clears the tables error and reloads orders, staff and tables. */
    fun reloadTables() {
        _tables.value = _tables.value.copy(error = null)
        ordersCtl.reload()
        loadStaffAndTables()
    }

    /** Removes a line from the draft (no-op if it is not present). */
    fun removeLine(lineId: String) {
        val pos = posCtl
        val line = pos.uiStateFlow.value.lines.firstOrNull { it.key == lineId } ?: return
        pos.loadLineState(line) {
            val flow = pos.uiStateFlow
            val ui = flow.value
            flow.value = ui.copy(lines = ui.lines.filterNot { it.key == lineId })
            pos.onLinesChanged()
        }
    }

    /** Opens an order and raises the checkout sheet for payment. */
    fun requestPayment(o: Order) {
        setActiveOrder(o)
        openOrder(o)
        _payRequest.value = o.id
    }

    /** Undo of [removeLine]: re-inserts a draft line at its former position. */
    fun restoreLine(line: DraftEntry, index: Int) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val current = flow.value
        // A line already back is kept as it is, so a repeated undo cannot duplicate it.
        val lines = AddOrReplaceLine(line, line.id, index, 1)(current.lines)
        if (lines !== current.lines) {
            flow.value = current.copy(lines = lines)
            pos.onLinesChanged()
        }
    }

    /**
     * Reopens the saved draft: its order when that order is still listed,
     * otherwise its table at the saved location, then restores the captured
     * cart, guest count and notes.
     */
    fun resumeDraft() {
        val pos = posCtl
        // With no saved draft there is nothing to resume.
        val src = pos.pendingDraftState.value ?: return
        val locationId = src.locationId
        val baseOrderId = src.tableId
        val guard = src.targetOrderId

        var watched: Order? = null
        if (guard != null) {
            watched = pos.ordersController.let { ctl ->
                ctl.state.value.orders.firstOrNull { o ->
                    o.id == guard }
            }
        }

        if (watched == null) {
            val summary = pos.orderSummaries.firstOrNull { s -> s.id == baseOrderId }
            pos.startNewOrder(summary, locationId)
        } else {
            pos.startAddItems(watched)
        }

        // Restore the captured cart, guest count and notes only while no order is active.
        val flow = pos.uiStateFlow
        val ui = flow.value
        if (ui.active && ui.targetOrder == null) {
            // A null saved value keeps what the current draft already has.
            val nextNotes = src.orderNotes ?: ui.orderNotes
            val nextGuests = src.guests ?: ui.guests

            flow.value = ui.copy(
                lines = src.lines.map { it.toDraftEntry() },
                orderNotes = nextNotes,
                guests = nextGuests
            )

            // The saved draft is cleared only after it was restored; if an order is active it
            // stays saved.
            pos.pendingDraftState.value = null
        }
    }

    /** Reloads the menu of the current location. */
    fun retryMenu() {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value
        val id = ui.location ?: return
        // The loading flag is set only when no categories are shown, so an existing menu stays
        // visible while it reloads.
        val menuMissing = ui.categories.isEmpty()

        flow.value = ui.copy(loading = menuMissing, menuLoadFailed = false)
        pos.openLocation(id)
    }

    fun retryNotice(id: String) {
        val ctl = ordersCtl
        val notice = ctl.unconfirmed.value.firstOrNull { n -> n.id == id } ?: return
        // The notice is removed before its retry runs; without a retry it is simply dismissed.
        ctl.dismissPrompt(id)
        val retry = notice.retry
        if (retry != null) retry()
    }

    /** Resends the queued offline orders. */
    fun retryOfflineOrders() {
        syncOfflineOrders(true)
    }

    fun selectGuest(n: Int) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value
        // Out-of-range guest numbers are clamped: 7 with 4 slots gives 4, and -1 gives 0.
        val safeN = n.coerceIn(0, ui.getRemainingGuests())

        flow.value = ui.copy(activeGuestNo = safeN)
    }

    fun selectTable(table: TableCode?) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value
        flow.value = ui.copy(table = table)
    }

    fun sendToKitchen(o: Order) {
        val ctl = ordersCtl
        ctl.updateOrderStatus(o, "in_progress")
    }

    /** Records the order the shell has open (or null when none is). */
    fun setActiveOrder(order: Order?) {
        _activeOrderId.value = order?.id
    }

    /**
     * Records whether the app is in the foreground; coming back to the
     * foreground restarts the call loop when enabled and refreshes.
     */
    fun setForeground(foreground: Boolean) {
        val ctl = ordersCtl
        // The poll pauses while this is false, that is while the app is in the background.
        val flow = ctl.refreshEnabled
        // Read before the write, so the call loop starts only when switching from background, not
        // on repeated foreground calls.
        val wasBackground = !flow.value
        flow.value = foreground
        if (foreground && wasBackground && ctl.pulseEnabled) {
            ctl.syncWaiterCalls()
        }
        // These run on every foreground call, even when the app was already in the foreground.
        if (foreground) ctl.reload()
        if (foreground) refreshFromInbox()
        // Back in the foreground, the connection service the system stopped by its time limit starts again.
        if (foreground) WaiterConnectionService.restartIfTimedOut(getApplication())
    }

    fun setGuests(n: Int?) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value
        // Null, zero and negative counts clear the guest count; 150 becomes 99.
        val next = n?.takeIf { it > 0 }?.coerceAtMost(99)

        val minGuest = ui.copy(guests = next).getRemainingGuests()
        // An active guest above the seat count resets to 0: guest 5 with 3 seats becomes 0.
        val nextActive = ui.activeGuestNo.takeIf { it <= minGuest }

        flow.value = ui.copy(guests = next, activeGuestNo = nextActive ?: 0)
        pos.onLinesChanged()
    }

    fun setLineNote(lineId: String, note: String?) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value
        // Trimmed and cut to 140 characters; a blank note is stored as null.
        val fixed = note?.trim()?.take(140)?.takeIf { it.isNotEmpty() }

        // Unknown line ids leave the state untouched and trigger no sync.
        if (ui.lines.none { it.key == lineId }) return

        val nextLines = ui.lines.map { line ->
            if (line.key != lineId) line else line.copy(note = fixed)
        }

        flow.value = ui.copy(lines = nextLines)
        pos.onLinesChanged()
    }

    /** Sets the orders location filter. */
    fun setLocationFilter(locationId: String?) {
        val ctl = ordersCtl
        val filters = ctl._state
        filters.value = filters.value.copy(selectedLocationId = locationId)
    }

    /** Sets the orders "mine only" filter. */
    fun setMineOnly(on: Boolean) {
        val filters = ordersCtl._state
        filters.value = filters.value.copy(mineOnly = on)
    }

    /** Sets the draft's order notes, cut to 500 characters. */
    fun setOrderNotes(text: String?) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value

        flow.value = ui.copy(
            orderNotes = text?.take(500)
        )

        pos.onLinesChanged()
    }

    /** Sets the orders status filter. */
    fun setStatusFilter(statusState: String?) {
        val ctl = ordersCtl
        val filters = ctl._state
        filters.value = filters.value.copy(statusFilter = statusState)
    }

    /** Sets the tables "mine only" filter. */
    fun setTablesMineOnly(on: Boolean) {
        _tables.value = _tables.value.copy(mineOnly = on)
    }

    /** Signs in; returns an error message, or null on success or when a second factor is needed. */
    suspend fun signIn(username: String, password: String): String? {
        try {
            // Only the username is trimmed; the password is passed exactly as typed.
            val userValue = username.trim()
            val result = gateway.signIn(userValue, password)
            return when (result) {
                is Success -> {
                    _auth.value = AuthState.SignedIn
                    onSignedIn()
                    null
                }
                is MfaRequired -> {
                    // Returns null just as on success; the pending challenge is what tells the two
                    // apart.
                    mfa.challenge.value = result.challenge
                    null
                }
                is Failure -> {
                    val err = result.error
                    Timber.e(result.error, "Sign-in failed")
                    signInError(err)
                }
            }
        } catch (e: Throwable) {
            Timber.e(e, "Sign-in failed")
            return signInError(e)
        }
    }


    /**
     * Flushes pending commands now. With [resetBackoff] set, every
     * stored command is passed back to the store first. Failures of
     * either step are swallowed.
     */
    fun syncOfflineOrders(resetBackoff: Boolean) {
        viewModelScope.launch {
            // Suspends until the surface is ready. A null surface means there is nothing to sync.
            val surface = syncReady.await() ?: return@launch
            val engine = surface.engine
            if (resetBackoff) {
                runCatching {
                    val cmds = engine.store.listMatchingEntries()
                    for (c in cmds) engine.store.reclaimPending(c.operationId)
                }
            }
            runCatching { engine.flushPending() }
            // Poke the sync channel, and run a probe at most once a
            // minute.
            val bridge = surface.lazyBridge.value
            bridge.queueRequested.trySend(Unit)
            val now = System.currentTimeMillis()
            // The timestamp is stored before the probe launches, so repeated calls inside the
            // window skip it. With the last fetch at 0 ms, a call at 59,999 ms only pokes the
            // channel, and a call at 60,000 ms also probes.
            if (now - bridge.lastFetchMillis >= 60_000L) {
                bridge.lastFetchMillis = now
                bridge.scope.launch { bridge.probe(30_000L) }
            }
        }
    }

    /**
     * "Take order." Assigns [order] to the signed-in staff member:
     * updates the local state optimistically, then queues the
     * assignment. No-op when no staff member is signed in.
     */
    fun takeOrder(order: Order) {
        val staff = _staff.value ?: return
        val sub = staff.uid
        val name = staff.name
        val staffRef = Waiter(sub, name)

        // Capture the local baseline for the result lambda.
        val stashedLocal = ordersCtl._state.value.orders.firstOrNull { it.id == order.id }
        val currentCallOrderId = ordersCtl.callState.value.order?.takeIf { it.orderId == order.id }
        val callSnap = currentCallOrderId?.waiter


        // Optimistic local UI flip — surface the new owner's name
        // instantly without waiting for the server round-trip.
        val deadline = System.currentTimeMillis() + 300_000L
        ordersCtl.timers[order.id] = staffRef to deadline
        // The timer must be stored first because applyLocalOverrides reads it. Assigning a new
        // value is what makes the state emit.
        ordersCtl._state.value = ordersCtl._state.value.copy(
            orders = ordersCtl.applyLocalOverrides(ordersCtl._state.value.orders),
        )
        val cs = ordersCtl.callState.value
        // Only touches the call panel when it is showing this order.
        if (cs.order?.orderId == order.id) {
            ordersCtl.callState.value = cs.copy(order = cs.order.copy(waiter = staffRef))
        }

        ordersCtl.pendingAction(
            snapshot = order,
            verb = { AssignWaiter(ordersCtl, order, sub, name, stashedLocal, callSnap).run() },
        )
    }

    /**
     * Voice "add item". Resolves the spoken item against the
     * location's menu, then sends an "update" action that adds it to
     * the order. Every branch returns a localized line for speech.
     */
    suspend fun voiceAddItem(
        order: Order,
        spokenItemName: String?,
        quantity: Int,
    ): VoiceCallbacks {
        val name = spokenItemName?.trim().orEmpty()
        if (name.isEmpty()) {
            return FailedResult(fmt(s.voiceItemNotFound, "item" to ""))
        }
        val loc = runCatching { locationFor(order.locationId) }.getOrNull()
            ?: return FailedResult(s.errorNoLocation)
        // If the menu fetch fails, an empty menu is used, so the result is a "not found" notice
        // rather than a failure.
        val menu = runCatching { menuRepo.resolveTableCode(loc.s3Prefix, locale) }
            .getOrElse { CdnMenu() }
        val match = findMenuItem(menu, name)
            ?: return OkResult(
                fmt(s.voiceItemNotFound, "item" to name),
            )

        val lineId = IdGenerator.randomId(5)
        // A zero or negative spoken quantity becomes one item.
        var lineQuantity = quantity.coerceAtLeast(1).toDouble()
        val itemId = match.id
        val itemName = match.name
        // Unit price comes from the POS controller.
        val itemPrice = posCtl.fetchItemPrice(match).toDouble()
        if (!(lineQuantity > 0.0)) lineQuantity = 1.0
        val change = buildJsonObject {
            put("lineId", lineId)
            put("itemId", itemId)
            put("itemName", itemName)
            put("quantity", lineQuantity)
            put("itemPrice", itemPrice)
            // For example, a price of 4.5 with quantity 2 gives 9.0.
            put("totalPrice", itemPrice * lineQuantity)
            put("workflowStatus", "new")
        }
        val body = buildJsonObject {
            put("itemChanges", JsonArray(listOf(change)))
            put("updatedAt", Instant.now().toString())
        }
        if (!ordersCtl.postUpdate(order, "update", body)) return FailedResult(s.flashActionFailed)
        refreshSoon()
        // Quantities of one or less use the singular phrase. The spoken number is coerced the same
        // way as the line quantity.
        val tag = if (quantity > 1) s.voiceAddedQty else s.voiceAdded
        return OkResult(
            fmt(tag, "item" to match.name, "qty" to quantity.coerceAtLeast(1).toString()),
        )
    }

    /**
     * Voice "list ready items". Drops ready entries whose order is no
     * longer active, then returns one line grouped by table.
     */
    fun voiceListReady(): VoiceCallbacks {
        // A blank status counts as "new".
        val liveIds = ordersCtl.state.value.orders
            .filter { order ->
                val status = order.status.ifBlank { "new" }
                status !in CLOSED_STATUSES
            }
            .map { it.id }
            .toSet()
        // Pruning mutates readyItems, so stale entries stay gone for later calls.
        readyItems.entries.removeAll { it.value.orderId !in liveIds }
        if (readyItems.isEmpty()) return OkResult(s.voiceNoReadyTables)

        val byTable = readyItems.values.groupBy { it.table }
        // Produces, for example, "T4: 2; T7: 1". Tables appear in the order they were first added.
        val summary = byTable.entries.joinToString("; ") { (table, refs) -> "$table: ${refs.size}" }
        return OkResult(fmt(s.voiceReadyTables, "tables" to summary))
    }

    suspend fun voiceMarkReady(order: Order, dish: String?): VoiceCallbacks {
        val full = fetchDetails(order) ?: return FailedResult(s.flashActionFailed)
        val names = ordersCtl.state.value.itemNameIndex.names
        val target = dish?.trim()?.lowercase().orEmpty()

        // Only lines that are still open can be marked ready; a missing status counts as "new".
        var candidates = full.items.filter { (it.workflowStatus ?: "new") !in setOf("ready", "served", "paid", "cancelled", "rejected") }
        if (target.isNotBlank()) {
            candidates = candidates.filter { item ->
                val handle = displayName(item, names).lowercase()
                handle.contains(target)
            }
        }

        // A spoken miss returns Ok, not Failed, so it is read back as a normal reply.
        if (candidates.isEmpty()) return OkResult(fmt(s.voiceItemNotFound, "item" to (dish ?: "")))
        // Every open line whose name contains the target is marked ready, not only the first; with
        // a blank or null dish, that is every open line.
        candidates.forEach { item ->
            ordersCtl.setLineStatus(order, item.lineId, "ready")
        }
        return OkResult(s.voiceMarkedReady)
    }

    fun voiceNoOrder(): String = s.voiceNoOrder

    suspend fun voiceReadOrder(order: Order): VoiceCallbacks {
        val full = fetchDetails(order) ?: return FailedResult(s.flashActionFailed)
        if (full.items.isEmpty()) return OkResult(s.voiceOrderEmpty)
        val names = ordersCtl.state.value.itemNameIndex.names
        // Each line reads as quantity then name, e.g. "2 Soup, 1 Tea".
        val itemsText = full.items.joinToString(", ") { "${it.quantity.let { q -> if (q % 1.0 == 0.0) q.toLong().toString() else q.toString() }} ${displayName(it, names)}" }
        return OkResult(fmt(
            s.voiceReadOrder,
            "table" to tableLabel(order.qrCodeName, order.qrCode, order.orderNumber),
            "items" to itemsText
        ))
    }

    suspend fun voiceRemoveItem(order: Order, dishQuery: String?): VoiceCallbacks {
        val query = dishQuery?.trim().orEmpty()
        // An empty query fails before any location lookup or fetch.
        if (query.isEmpty()) {
            return FailedResult(fmt(s.voiceItemNotFound, "item" to ""))
        }
        val loc = runCatching { locationFor(order.locationId) }.getOrNull() ?: return FailedResult(s.errorNoLocation)
        val full = fetchDetails(order) ?: return FailedResult(s.flashActionFailed)
        val names = ordersCtl.state.value.itemNameIndex.names
        val lowerQuery = query.lowercase()
        // Removal deletes only the first line whose name contains the query, in item order.
        val match = full.items.firstOrNull { item ->
            displayName(item, names).lowercase().contains(lowerQuery)
        } ?: return OkResult(fmt(s.voiceItemNotFound, "item" to query))
        val result = ordersCtl.orderSync.deleteLine(loc.s3Prefix, order.orderId, match.lineId, null)
        if (!result.success) return FailedResult(s.flashActionFailed)
        // The ready entry and its announcement are cleared only after the delete succeeds; the key
        // has the form "orderId:itemId".
        readyItems.remove("${order.orderId}:${match.lineId}")
        announcements.onItemCleared(order.orderId, match.lineId)
        refreshSoon()
        return OkResult(fmt(s.voiceRemoved, "item" to displayName(match, names)))
    }

    // ── Handlers the flows above call ─────────────────────────────

    /** The signed-in branch changed: its reservations are loaded at once. */
    private fun onSessionBranch(branchId: String?) {
        if (branchId != null) refreshTableReservations(true)
    }

    private fun onBranchChanged(branchId: String?) {
        recomputeTables()
    }

    /** Registers this device for pushes, then reads the inbox. */
    private suspend fun onSignedInBoundRefresh() {
        registerDeviceAndRefresh()
    }

    data class ReadyRef(val orderId: String, val table: String, val dish: String)

    internal companion object {
        /** Order statuses after which an order no longer counts as open on the tables board. */
        val CLOSED_STATUSES = setOf("completed", "cancelled", "rejected", "refunded")

        /** The overlay pass of [startOrderSync], for the collectors that run it on a fresh read. */
        suspend fun startOrderSyncOverlay(lan: BridgeManager, model: WaiterViewModel, own: List<CommandRecord>) =
            model.overlay(lan, own)
    }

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
            Timber.w("QR sign-in failed")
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
            // Cleared before cancelling the poll, so the controller reads as stopped while its
            // work is torn down.
            ctl.active = false
            ctl.syncJob?.cancel()
            ctl.syncJob = null
            ctl._state.value = OrdersState()
            ctl.callState.value = DetailUi()
            ctl.statusCache.entries.clear()
            ctl.lineStatuses.clear()
            ctl.pendingCallLookups.clear()
            ctl.initialLoadDone = false

            // Reset the POS.
            val checkout = posCtl
            checkout.uiStateFlow.value = TakingUiState(locale = locale)
            checkout.selectedOrderFlow.value = null
            checkout.pendingOrderFlow.value = null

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
    fun startAddItems(o: Order) = posCtl.startAddItems(o)

    /** Open the POS for [table] at [locationId]. Delegates to [PosController.startNewOrder]. */
    fun startNewOrder(table: TableCode? = null, locationId: String? = null) = posCtl.startNewOrder(table, locationId)

    /**
     * Scan entry: open the "new order" POS for a scanned table code. Clears the pending scan result and maps
     * [code] to its [TableCode] via the code cache; an unknown code opens the POS without a table.
     */
    fun startNewOrderForScannedCode(code: String) {
        _scanResult.value = null
        // Codes match ignoring case and the first hit wins; an unknown code gives a null table and
        // a null location.
        val table = codeCache.firstOrNull { it.id.equals(code, ignoreCase = true) }
        val locationId = table?.locationId
        posCtl.startNewOrder(table, locationId)
    }

    /**
     * A table seat tile was tapped — open "new order" for that table. When the code cache has no entry, the
     * [TableCode] is built from the tile's id, name and location.
     */
    fun startNewOrderForTable(t: TableView) {
        // Unlike the scan path, this match is case-sensitive. The fallback has no reservation and
        // a zero percentage discount.
        val info = codeCache.firstOrNull { it.id == t.codeId }
            ?: TableCode(t.codeId, t.name, t.locationId, false, "percentage", 0.0)
        posCtl.startNewOrder(info, t.locationId)
    }

    /**
     * Submit the POS draft. [onDone] receives the order id, or null when there is nothing to submit.
     */
    fun submitTicket(onDone: (String?) -> Unit = {}) {
        // The Boolean from the controller is dropped; [onDone] sees only the order id.
        val onResult: (String?, Boolean) -> Unit = { orderId, _ -> onDone(orderId) }
        val controller = posCtl
        val stateFlow = controller.uiStateFlow
        val current = stateFlow.value
        val waiter = controller.staffProvider()
        // Without a waiter nothing is submitted and [onDone] gets null.
        if (waiter == null) {
            onResult(null, false)
        } else if (!current.submitting) {
            val scope = controller.scope
            val lines = current.lines
            val existing = current.targetOrder
            if (existing != null && current.draftMode) {
                // Editing an existing order with no new lines and no edits sends nothing and
                // reports null.
                if (lines.isEmpty() && !current.hasPendingChanges()) {
                    onResult(null, false)
                } else {
                    // Submitting is set before the launch, so a second call made before the
                    // coroutine runs falls into the in-flight branch above.
                    stateFlow.value = current.copy(error = null, submitting = true)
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
                scope.launch { controller.ordersController.refreshOrders() }
            } else {
                // Unlike the edit path, this copy leaves message untouched.
                stateFlow.value = current.copy(error = null, submitting = true)
                scope.launch { controller.submitNewOrder(current, waiter, onResult) }
            }
        }
    }
}
