package app.orders2

import android.app.Application
import app.auth.AuthRepository
import app.auth.QrSession
import app.auth2.TrustVerdict
import app.camera.DiscountCalculator
import app.confirm.ConfirmResult
import app.orders.text.Strings2
import app.staff.LocationsResponse
import app.util.Throttle
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/**
 * The waiter's orders: the list of the venue's orders read from the orders bucket (one index per
 * location, `<DOMAIN>/orders.index.json`, id -> [OrderCacheEntry]), the open order's detail
 * (`<DOMAIN>/<ID>.order.json`), new-order / waiter-call alerts and item status events, and the order
 * actions, each written as a signal object beside the order file (see [RequestUtil.buildObjectPath]).
 */
class OrderRepository(
    override val apiClient: ApiClient,
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    val strings: Strings2 = Strings2(),
) : OrdersController {

    constructor(app: Application, sessions: AuthRepository, scope: CoroutineScope, strings: Strings2 = Strings2()) :
        this(ApiClient.withStorage(app.cacheDir, sessions), scope, strings)

    val json = Json { ignoreUnknownKeys = true }
    val _state = MutableStateFlow(OrdersState())
    val state: StateFlow<OrdersState> = _state.asStateFlow()
    internal val callState = MutableStateFlow(DetailUi())
    val _events = MutableSharedFlow<ItemEvent>(extraBufferCapacity = 32)
    val events: SharedFlow<ItemEvent> = _events.asSharedFlow()
    val _notices = MutableSharedFlow<OrderAlert>(extraBufferCapacity = 16)
    val notices: SharedFlow<OrderAlert> = _notices.asSharedFlow()
    val refreshEnabled = MutableStateFlow(true)
    val refreshMutex = Mutex()

    /** The open orders' line notes read ahead by [prefetchCoroutine] ("orderId:lineId" -> note), guarded by [mutex]. */
    val trustPrompts = LinkedHashMap<String, String>()
    val mutex = Mutex()
    var initialLoadDone = false
    var syncJob: Job? = null

    @Volatile
    var active = false

    // orderId -> local status until the server shows it or it expires (the cache's own clock and TTL)
    internal val statusCache = OrderStatusCache()
    val localOverrideTtlMs = 120000L

    // lines served here, held served in the list (queueReadyItems); guarded by itself
    val readyHolds = ArrayList<ServedMark>()

    // orderId -> ((tableCode, tableName), expiresAt)
    val tableMoves = LinkedHashMap<String, Pair<Pair<String, String>, Long>>()
    val roleChecksEnabled = true

    /** When an untrusted staff role was last rechecked ([checkRoleIfDue]); guarded by itself. */
    val roleCheckThrottle = Throttle(60_000L)

    // orderId#lineId -> last seen workflow status, so a change raises one event
    val lineStatuses = LinkedHashMap<String, String>()

    // orders whose waiter call details are being looked up
    val pendingCallLookups = LinkedHashSet<String>()

    /** Changes not confirmed by the server, shown until dismissed. */
    internal val unconfirmed = MutableStateFlow<List<UnconfirmedNotice>>(emptyList())

    /** How far the signed-in account may write for its owner; null until checked at [startSync]. */
    val writerTrust = MutableStateFlow<TrustVerdict?>(null)

    /** The signed-in staff member's access, resolved at [startSync] (ProcessOrderCoroutine); null until then. */
    val staffAccess = MutableStateFlow<StaffAccess?>(null)
    val printQueue = ReceiptResolver(apiClient, apiClient.sessions)
    @Volatile
    var loadGeneration = 0

    /** The live socket: an order message on it reloads the list; connected by [startSync]. */
    val connection = TerminalSocketClient(apiClient.sessions)

    /** Laid over every fetched list before it is shown (the device's own journal); null shows the list as fetched. */
    @Volatile
    var orderFilter: ((List<Order>) -> List<Order>)? = null

    /** Order commands bound for the offline journal. */
    val outbox = OrderOutbox()

    /** The last list fetched, before [orderFilter]; null until the first load. */
    @Volatile
    var lastOrders: List<Order>? = null

    val ordersState: MutableStateFlow<OrdersState> get() = _state

    /** The list as shown: [orders] under [orderFilter]. */
    fun processOrders(orders: List<Order>): List<Order> = orderFilter?.invoke(orders) ?: orders

    fun dismissPrompt(key: String) {
        val prompts = unconfirmed
        if (prompts.value.any { it.id == key }) {
            prompts.value = prompts.value.filter { it.id != key }
        }
    }

    /** Shows a notice about a change the server did not keep or the account may not make. */
    internal fun showPrompt(prompt: UnconfirmedNotice) {
        // A prompt with the same key is replaced and moved to the end.
        unconfirmed.value = unconfirmed.value.filter { it.id != prompt.id } + prompt
    }

    /**
     * Checks a written change against the order file ([applyStatusChange]): when the server did not keep
     * it, [onOpen] gets the order as read and a notice offers [port] to try again; [onDelivered] gets every result.
     */
    fun launchOrder(order: Order, show: FlashTarget, name: String?, onOpen: (OrderFile?) -> Unit, port: () -> Unit, onDelivered: ((ConfirmResult) -> Unit)? = null) {
        scope.launch { applyStatusChange(order, show, onOpen, name, port, onDelivered) }
    }

    /**
     * Falls back to the location id itself when no known location matches.
     */
    fun resolveLocationKey(locationId: String): String {
        val location = _state.value.locations.firstOrNull { it.id == locationId }
        return location?.s3Prefix ?: locationId
    }

    override fun resolveLocation(locationId: String): String = resolveLocationKey(locationId)

    /**
     * The owner's active locations from `users/<owner>/userprofile.json`, each with the settings of its
     * `profile.location.json` (read by [ProfileLocationsLoader]); a location's domain is its s3Prefix.
     */
    suspend fun loadLocations(): List<LocationInfo> {
        val owner = apiClient.sessions.getOwnerId()
        val profile = json.decodeFromString(UserProfile.serializer(), apiClient.get("data.example", "users/$owner/userprofile.json"))
        val active = (profile.locations ?: emptyMap()).filter { it.value.active != false }.keys.toList()
        val loader = ProfileLocationsLoader(apiClient, { runCatching { apiClient.get("data.example", it) }.getOrNull() }, LocationsResponse(active, false, ""))
        return coroutineScope { with(loader) { load() } }.orEmpty()
    }

    /** Every location's index, as orders; the raw index is kept in the cache for [loadCachedOrders]. */
    suspend fun fetchOrders(locations: List<LocationInfo>): List<Order> {
        val merged = LinkedHashMap<String, OrderCacheEntry>()
        for (location in locations) {
            val raw = try {
                apiClient.get("orders.example", location.s3Prefix + "/orders.index.json")
            } catch (e: java.io.FileNotFoundException) {
                continue
            }
            for ((id, entry) in json.decodeFromString(INDEX, raw)) {
                merged[id] = if (entry.locationId == null) entry.copy(locationId = location.id) else entry
            }
        }
        apiClient.cache.write(CACHE_KEY, json.encodeToString(INDEX, merged))
        return toOrders(merged)
    }

    suspend fun loadCachedOrders(): List<Order>? {
        val raw = apiClient.cache.read(CACHE_KEY) ?: return null
        return toOrders(json.decodeFromString(INDEX, raw))
    }

    /** Returns null when the order list could not be fetched, otherwise whether it changed. */
    suspend fun refreshOrders(): Boolean? = refreshMutex.withLock {
        val previous = _state.value.orders
        val fetched = runCatching {
            val locations = _state.value.locations.ifEmpty { loadLocations() }
            locations to fetchOrders(locations)
        }
        val (locations, fetchedOrders) = fetched.getOrElse {
            _state.value = _state.value.copy(isLoading = false, refreshing = false, errorMessage = strings.refreshFailed)
            return null
        }
        _state.value = _state.value.copy(locations = locations)
        // The list's lines carry no line id: their statuses come from each open order's file, whose
        // changed lines raise the item events (withLines -> trackLines), keyed by line id as the socket's are.
        val orders = processOrders(applyLocalOverrides(fetchedOrders).map { withLines(it) }.also { lastOrders = it })
        val firstLoad = !initialLoadDone
        initialLoadDone = true
        val knownIds = previous.map { it.id }.toSet()
        for (order in orders) {
            val isNew = !firstLoad && !knownIds.contains(order.id)
            // Calls already active at the first load are recorded without raising an alert.
            val called = order.waiterCalled && previous.none { it.id == order.id && it.waiterCalled }
            if (firstLoad) {
                continue
            }
            if (isNew) {
                _notices.tryEmit(alertOf(order, CallKind.NEW_ORDER, null))
            }
            if (called) {
                _notices.tryEmit(alertOf(order, CallKind.WAITER_CALL, _state.value.waiterCalls[order.id]?.reason))
            }
        }
        // Compared after local overrides, so a fetch that differs only where an override still
        // masks it does not count as a change.
        val changed = orders != previous
        _state.value = _state.value.copy(
            orders = orders, locations = locations, isLoading = false, refreshing = false, errorMessage = null,
        )
        syncWaiterCalls()
        val current = callState.value.order
        if (changed) {
            val currentId = current?.orderId
            if (currentId != null) {
                // A failed detail fetch is ignored and the shown detail kept; the result is
                // applied only if the same order is still open when it returns.
                orders.firstOrNull { it.id.equals(currentId, ignoreCase = true) }?.let { order ->
                    runCatching { fetchDetail(order) }.onSuccess { trackLines(order, it); applyFreshDetail(it) }
                }
            }
        }
        changed
    }

    fun reload() {
        scope.launch { refreshOrders() }
    }

    /** Loads the list now, then keeps polling (PollOrdersLoop) until the scope ends; started once, later calls reload. */
    fun startSync() {
        if (active) return reload()
        active = true
        syncJob = scope.launch {
            try {
                connection.scope.launch { connection.connect() }
                launch { connection.commandSender.collect { onSocketMessage(it, false) } }
                launch { HeartbeatLoop(this@OrderRepository).run() }
                refreshOrders()
                PollOrdersLoop(this@OrderRepository)()
            } finally {
                active = false
            }
        }
    }

    /**
     * A terminal-socket message: its line statuses raise item events, its waiter call is applied and
     * an order event reloads the list. [live]: the list read now is taken as current (the re-read
     * [DelayedStateUpdate] makes); otherwise the list's index may trail the message, so it is read
     * once more later.
     */
    fun onSocketMessage(message: WsMessage, live: Boolean) {
        val payload = message.data as? JsonObject
        val orderId = (payload?.get("orderId") as? JsonPrimitive)?.contentOrNull
        val itemsArray = payload?.get("items") as? JsonArray
        val updates: List<ItemUpdate> = if (itemsArray == null) {
            emptyList()
        } else {
            val parsed = ArrayList<ItemUpdate>()
            // Entries that are not objects or lack a lineId are skipped. A missing itemId becomes
            // an empty string.
            for (element in itemsArray) {
                val item = element as? JsonObject
                val update = if (item != null) {
                    val lineId = (item["lineId"] as? JsonPrimitive)?.contentOrNull
                    if (lineId != null) {
                        val itemId = (item["itemId"] as? JsonPrimitive)?.contentOrNull ?: ""
                        val itemName = (item["itemName"] as? JsonPrimitive)?.contentOrNull
                        val workflowStatus = (item["workflowStatus"] as? JsonPrimitive)?.contentOrNull
                        ItemUpdate(lineId, itemId, itemName, workflowStatus)
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (update != null) {
                    parsed.add(update)
                }
            }
            parsed
        }
        val callObject = payload?.get("waiterCall") as? JsonObject
        val callUpdate = if (callObject == null) {
            null
        } else {
            // A waiterCall object without a boolean "active" counts as inactive, and a blank
            // reason counts as none.
            val active = (callObject["active"] as? JsonPrimitive)?.booleanOrNull ?: false
            val reason = (callObject["reason"] as? JsonPrimitive)?.contentOrNull?.takeIf { !it.isBlank() }
            val timestamp = (callObject["timestamp"] as? JsonPrimitive)?.contentOrNull?.takeIf { !it.isBlank() }
            WaiterCallUpdate(active, WaiterCallInfo(reason, timestamp))
        }
        scope.launch {
            if (orderId != null) {
                val order = _state.value.orders.firstOrNull { it.id.equals(orderId, ignoreCase = true) }
                emitItemUpdates(order?.id ?: orderId, updates, order)
                if (callUpdate != null) {
                    val known = _state.value.waiterCalls.keys.any { it.equals(orderId, ignoreCase = true) }
                    applyWaiterCall(order?.id ?: orderId, callUpdate.active, callUpdate.call)
                    if (order != null) notifyOrder(order, OrderChange(false, callUpdate.active && !known), callUpdate.call.reason)
                }
            }
            if (message.type.startsWith("order")) {
                reload()
                if (!live) launch(block = DelayedStateUpdate(this@OrderRepository, message))
            }
        }
    }

    fun emitItemUpdates(orderId: String, updates: List<ItemUpdate>, order: Order?) {
        for (update in updates) {
            val status = update.workflowStatus
            // Events are raised only when ItemOverrides.track returns non-null. Without an order
            // the number is 0 and the locationId is empty.
            if (status == null || synchronized(lineStatuses) { ItemOverrides.track(lineStatuses, orderId, update.lineId, status) } == null) {
                continue
            }
            _events.tryEmit(
                ItemEvent(
                    orderId, order?.orderNumber ?: 0, order?.locationId ?: "", order?.qrCode, order?.qrCodeName,
                    update.lineId, update.itemId, update.itemName, status, order?.waiterSub,
                )
            )
        }
    }

    fun notifyOrder(order: Order, change: OrderChange, reason: String?) {
        if (change.isNew) {
            _notices.tryEmit(alertOf(order, CallKind.NEW_ORDER, null))
        }
        if (change.waiterCalled) {
            // An explicit reason wins; otherwise the reason stored for the order's call is used.
            val callReason = reason ?: _state.value.waiterCalls[order.id]?.reason
            _notices.tryEmit(alertOf(order, CallKind.WAITER_CALL, callReason))
        }
    }

    /**
     * Re-reads the writer's trust, then the staff access (name, then roles); true when the account may
     * write (its trust was read and is not an untrusted staff member's).
     */
    suspend fun checkPermission(): Boolean {
        val verdict = runCatching { apiClient.sessions.resolveOwner(false) }.getOrNull()
        writerTrust.value = verdict
        ProcessOrderCoroutine().processOrder(this, ++loadGeneration)
        return verdict != null && verdict != TrustVerdict.STAFF_UNTRUSTED
    }

    /**
     * Fails closed: a role fetch error returns false. Only with role checks disabled is the answer
     * always true.
     */
    suspend fun canWritePrivileged(): Boolean {
        if (!roleChecksEnabled) return true
        val result = runCatching { apiClient.sessions.resolveOwner(true) }
        val role = result.getOrNull() ?: return false
        writerTrust.value = role
        return role.allowsPrivilegedWrite
    }

    suspend fun refreshRole() {
        if (!roleChecksEnabled) return
        // A failed fetch keeps the previous role.
        runCatching { apiClient.sessions.resolveOwner(false) }.onSuccess { writerTrust.value = it }
    }

    fun checkRoleIfDue() {
        if (!roleChecksEnabled) return
        val throttle = roleCheckThrottle
        val currentRole = writerTrust.value
        val now = System.currentTimeMillis()
        // Only an untrusted staff role is rechecked. The interval check and the stamp happen under
        // one lock, so callers inside the same interval launch a single check.
        synchronized(throttle) {
            if (currentRole != TrustVerdict.STAFF_UNTRUSTED) return
            val last = throttle.lastAt
            if (last != null && now - last < throttle.intervalMs) return
            throttle.lastAt = now
        }
        scope.launch { refreshRole() }
    }

    fun promptTrust(order: Order, onConfirm: () -> Unit) {
        showPrompt(UnconfirmedNotice("trust:" + order.id, order.id, order.orderNumber, strings.permissionDeniedMessage, onConfirm))
    }

    suspend fun precheckPayment(order: Order, precheckAt: String): SignalResult {
        // The privilege check comes before any request. When it is denied, nothing is sent.
        if (!canWritePrivileged()) {
            return SignalResult("failed", 4, null, false, strings.permissionDeniedMessage)
        }
        val locationKey = resolveLocationKey(order.locationId)
        val body = LinkedHashMap<String, JsonElement>()
        body["posPayment"] = buildJsonObject { put("precheckAt", precheckAt) }
        val result = orderSync.postUpdate(locationKey, order.id, "update", JsonObject(body))
        // The open detail is updated only on success and only for the same order. Any existing
        // partials are kept.
        if (result.success) {
            val current = callState.value.order
            if (current != null && current.orderId.equals(order.id, ignoreCase = true)) {
                val state = callState.value
                val payment = current.posPayment ?: OrderPosPayment(null, null)
                callState.value = state.copy(
                    order = current.copy(posPayment = OrderPosPayment(precheckAt, payment.partials))
                )
            }
        }
        return result
    }

    fun describeResult(result: SignalResult, label: String): String {
        var text = label
        // Examples: ok with status "success" gives the bare label; ok with another status gives
        // "label (pending label)"; a failure gives the error label followed by the message, or
        // nothing after the colon.
        if (!result.success || result.status != "success") {
            text = if (result.success) {
                text + " (" + strings.flashPending + ")"
            } else {
                strings.errorPrefix + (result.error ?: "")
            }
        }
        return text
    }

    fun showMessage(text: String) {
        callState.value = callState.value.copy(flash = text)
    }

    fun alertOf(order: Order, kind: CallKind, reason: String?) =
        OrderAlert(order.id, order.orderNumber, order.qrCode, order.qrCodeName, order.waiterSub, kind, reason)

    /** Override order is assignees, table moves, status cache, then ready holds. */
    fun applyLocalOverrides(fetched: List<Order>): List<Order> {
        var list = applyAssigneeOverrides(fetched)
        val moves = tableMoves
        synchronized(moves) { if (moves.isNotEmpty()) {
            val now = System.currentTimeMillis()
            moves.entries.removeAll { it.value.second < now }
            list = list.map { order ->
                val move = moves[order.id]
                if (move != null) {
                    val table = move.first
                    order.copy(qrCode = table.first, qrCodeName = table.second)
                } else {
                    order
                }
            }
        } }
        val cache = statusCache
        val entries = cache.entries
        if (entries.isNotEmpty()) {
            val now = cache.clock()
            // Expired entries are purged first. An entry is dropped once the server status matches
            // it, and until then its status replaces the fetched one.
            entries.entries.removeAll { it.value.until < now }
            if (entries.isNotEmpty()) {
                list = list.map { order ->
                    val entry = entries[order.id]
                    if (entry != null) {
                        if (OrderStatusCache.matches(entry, order.status)) {
                            entries.remove(order.id)
                            order
                        } else {
                            order.copy(status = entry.status)
                        }
                    } else {
                        order
                    }
                }
            }
        }
        synchronized(readyHolds) {
            if (readyHolds.isNotEmpty()) {
                // Holds that DiscountCalculator.applyDelayedPromotions returns as applied replace
                // the stored list. All others are discarded.
                val applied = DiscountCalculator.applyDelayedPromotions(list, readyHolds.toList(), System.currentTimeMillis())
                list = applied.first
                val remaining = applied.second
                readyHolds.clear()
                readyHolds.addAll(remaining)
            }
        }
        return list
    }

    fun applyAssigneeOverrides(list: List<Order>): List<Order> {
        val overrides = timers
        // Expired overrides are purged before use.
        if (overrides.isEmpty()) return list
        val now = System.currentTimeMillis()
        overrides.entries.removeAll { it.value.second < now }
        return list.map { order ->
            val assignee = overrides[order.id]?.first
            if (assignee != null) {
                order.copy(waiterSub = assignee.sub, waiterName = assignee.name)
            } else {
                order
            }
        }
    }

    fun applyTableMove(durationMs: Long, orderId: String, tableCode: String?, tableName: String?) {
        // A move is remembered, and reapplied over fetched lists until it expires, only with a
        // positive duration and a table code. The list and the open detail are updated in any
        // case.
        if (durationMs > 0L && tableCode != null) {
            // A null table name is stored as an empty string.
            synchronized(tableMoves) { tableMoves[orderId] = Pair(Pair(tableCode, tableName ?: ""), System.currentTimeMillis() + durationMs) }
        }
        _state.value = _state.value.copy(
            orders = _state.value.orders.map {
                if (it.id == orderId) it.copy(qrCode = tableCode, qrCodeName = tableName) else it
            }
        )
        val current = callState.value.order
        if (current != null && current.orderId.equals(orderId, ignoreCase = true)) {
            callState.value = callState.value.copy(order = current.copy(qrCode = tableCode, qrCodeName = tableName))
        }
    }

    /**
     * Applies only when the open order has the same id, compared ignoring case with null treated
     * as empty, and only when the fetched detail differs from what is shown.
     */
    fun applyFreshDetail(detail: OrderFile) {
        val current = callState.value.order ?: return
        val currentId = current.orderId
        if (!(currentId ?: "").equals(detail.orderId ?: "", ignoreCase = true)) return
        if (detail == current) return
        val now = System.currentTimeMillis()
        val overrides = callState.value.itemOverrides.filterValues { it.expiresAt > now }
        // a pending local status wins until the server catches up or reports a newer version
        val overriddenStatus: String? = run {
            if (currentId == null) return@run null
            val cache = statusCache
            val entry = cache.getFresh(currentId) ?: return@run null
            val since = entry.fromRevision
            // An entry with no revision is never dropped for being stale; it is dropped only when
            // the server status matches it.
            if (since != null) {
                val freshRevision = detail.orderRevision
                if (freshRevision != null && freshRevision > since) {
                    cache.entries.remove(currentId)
                    return@run null
                }
            }
            if (!OrderStatusCache.matches(entry, detail.status)) {
                entry.status
            } else {
                cache.entries.remove(currentId)
                null
            }
        }
        val merged = detail.copy(items = detail.items.mapNotNull { item ->
            when (val override = overrides[item.lineId]) {
                is RemovedItemOverride -> null
                is HeldItemOverride -> item.copy(held = false)
                is ItemStatusOverride -> item.copy(workflowStatus = override.workflowStatus, locked = override.locked, completed = override.completed)
                else -> item
            }
        })
        val result = if (overriddenStatus != null) merged.copy(status = overriddenStatus) else merged
        callState.value = callState.value.copy(order = result, itemOverrides = overrides)
    }

    /**
     * The removal is recorded in itemOverrides, which applyFreshDetail keeps and applies until it
     * expires after localOverrideTtlMs.
     */
    fun hideLine(orderId: String, lineId: String) {
        val current = callState.value.order ?: return
        if (!current.orderId.equals(orderId, ignoreCase = true)) return
        val items = current.items
        if (items.any { it.lineId == lineId }) {
            val removed = RemovedItemOverride(System.currentTimeMillis() + localOverrideTtlMs)
            val state = callState.value
            callState.value = state.copy(
                order = current.copy(items = items.filter { it.lineId != lineId }),
                itemOverrides = callState.value.itemOverrides + (lineId to removed),
            )
        }
    }

    fun overrideStatus(orderId: String, status: String) {
        val summary = _state.value.orders.firstOrNull { it.id == orderId }
        var baseStatus = summary?.status
        val current = callState.value.order?.takeIf { it.orderId.equals(orderId, ignoreCase = true) }
        if (baseStatus == null) {
            baseStatus = current?.status
        }
        var updatedAt = current?.orderRevision
        val cache = statusCache
        val existing = cache.getFresh(orderId)
        val entries = cache.entries
        val now = cache.clock()
        // The override expires ttlMillis after the cache's own clock. applyLocalOverrides uses the
        // same clock to purge it.
        val expiresAt = cache.ttlMillis + now
        existing?.fromStatus?.let { baseStatus = it }
        existing?.fromRevision?.let { updatedAt = it }
        // Keeps the baseStatus and updatedAt of an earlier entry, so repeated local changes are
        // still judged against the server state seen before the first one.
        entries[orderId] = OrderStatusEntry(status, expiresAt, baseStatus, updatedAt)
        _state.value = _state.value.copy(
            orders = _state.value.orders.map { if (it.id == orderId) it.copy(status = status) else it }
        )
        val detailOrder = callState.value.order
        if (detailOrder != null && detailOrder.orderId.equals(orderId, ignoreCase = true)) {
            callState.value = callState.value.copy(order = detailOrder.copy(status = status))
        }
        // Peers are not told (broadcastOrderStatus): no file hands the repository a peerSync.
    }

    fun clearStatusOverride(orderId: String, status: String?) {
        // A null status only drops the cached override and leaves the displayed status as it is.
        statusCache.entries.remove(orderId)
        if (status != null) {
            _state.value = _state.value.copy(
                orders = _state.value.orders.map { if (it.id == orderId) it.copy(status = status) else it }
            )
            val current = callState.value.order
            if (current != null && current.orderId.equals(orderId, ignoreCase = true)) {
                callState.value = callState.value.copy(order = current.copy(status = status))
            }
        }
    }

    suspend fun fetchDetail(order: Order): OrderFile = coroutineScope { LocationLookupContinuation(this@OrderRepository, order)(this) as OrderFile }

    /** The order file under a location's domain; both are uppercased, so "ab" and "x1" read "AB/X1.order.json". */
    suspend fun fetchOrder(locationKey: String, orderId: String): OrderFile {
        val path = locationKey.uppercase() + "/" + orderId.uppercase() + ".order.json"
        return json.decodeFromString(OrderFile.serializer(), apiClient.get("orders.example", path))
    }

    /**
     * An open order's row with its lines and their statuses from the order file (raising item
     * events as [loadDetail] does); a terminal order, or one whose file can't be read, stays as listed.
     */
    suspend fun withLines(order: Order): Order {
        if (order.status.ifBlank { "new" } in StatusUtils.terminalStatuses) return order
        val detail = runCatching { fetchDetail(order) }.getOrNull() ?: return order
        trackLines(order, detail)
        return order.copy(items = detail.items.map { ItemIdRef(it.itemId, it.quantity, it.workflowStatus) })
    }

    /** Loads the order's file into the detail state and raises an event for each line whose status changed. */
    internal suspend fun loadDetail(order: Order) {
        val result = runCatching { fetchDetail(order) }
        val detail = result.getOrElse {
            callState.value = callState.value.copy(loading = false, error = strings.errorFailedToLoadOrder)
            return
        }
        trackLines(order, detail)
        callState.value = DetailUi(order = detail)
    }

    /** Raises an item event for each line whose status changed since it was last seen. */
    fun trackLines(order: Order, detail: OrderFile) {
        val names = detail.items.mapNotNull { item -> item.itemName?.takeIf { it.isNotBlank() }?.let { item.itemId to it } }
        if (names.any { (id, name) -> _state.value.itemNameIndex.names[id] != name }) {
            _state.value = _state.value.copy(itemNameIndex = ItemNameIndex(_state.value.itemNameIndex.names + names))
        }
        for (item in detail.items) {
            val status = item.workflowStatus ?: continue
            if (synchronized(lineStatuses) { ItemOverrides.track(lineStatuses, order.id, item.lineId, status) } != null) {
                _events.tryEmit(
                    ItemEvent(
                        order.id, order.orderNumber, order.locationId, order.qrCode, order.qrCodeName,
                        item.lineId, item.itemId, item.itemName, status, order.waiterSub,
                    )
                )
            }
        }
    }

    /**
     * Writes one action for the order as a signal object under its location's domain and reloads the
     * list; a failed write drops the local override again.
     */
    suspend fun postUpdate(order: Order, action: String, payload: JsonObject): Boolean {
        val domain = resolveLocation(order.locationId).uppercase()
        val path = RequestUtil.buildObjectPath(domain + "/" + order.id.uppercase() + ".order.json", action)
        val ok = runCatching { apiClient.order("orders.example", path, RequestUtil.buildSignedPayload(payload)) }.isSuccess
        if (!ok) {
            callState.value = callState.value.copy(error = strings.errorPrefix + action)
        }
        refreshOrders()
        // The open detail is read again, so the sheet shows what was written.
        if (ok && callState.value.order?.orderId.equals(order.id, ignoreCase = true)) loadDetail(order)
        return ok
    }

    fun updateOrderStatus(o: Order, status: String, onSuccess: () -> Unit = {}) {
        val before = o.status
        overrideStatus(o.id, status)
        scope.launch {
            val body = buildJsonObject {
                put("status", status)
                put("updatedAt", Instant.now().toString())
            }
            if (postUpdate(o, "update", body)) {
                onSuccess()
                launchOrder(o, FlashTarget.OrderStatus(o.id, before, status), null, { clearStatusOverride(o.id, it?.status ?: before) }, {
                    updateOrderStatus(o, status, onSuccess)
                })
            } else clearStatusOverride(o.id, before)
        }
    }

    /** The pre-bill time write under the name SettleStepContinuation resumes: [precheckPayment]. */
    suspend fun updateLineStatus(order: Order, precheckAt: String) = precheckPayment(order, precheckAt)

    fun setLineStatus(o: Order, lineId: String, workflowStatus: String) {
        scope.launch { UpdateLineStatus(this@OrderRepository, o, workflowStatus, lineId).run() }
    }

    fun serveLines(o: Order, lineIds: List<String>) {
        // Duplicate line ids are dropped, and an empty list launches nothing.
        val distinctIds = lineIds.distinct()
        if (distinctIds.isEmpty()) return
        scope.launch(block = OrderStatusUpdate(this, "served", distinctIds, o))
    }

    fun confirmOrder(o: Order) {
        scope.launch { ConfirmOrderAction(this@OrderRepository, o) }
    }

    /** Fires a held course: its lines are released and stamped with firedAt. */
    fun fireCourse(o: Order, lineIds: List<String>) {
        val now = Instant.now().toString()
        updateItems(o, lineIds) {
            put("held", false)
            put("firedAt", now)
        }
    }

    fun updateItems(o: Order, lineIds: List<String>, onWritten: () -> Unit = {}, change: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) {
        if (lineIds.isEmpty()) return
        val now = Instant.now().toString()
        scope.launch {
            val changes = JsonArray(lineIds.distinct().map { lineId ->
                buildJsonObject {
                    put("lineId", lineId)
                    change()
                }
            })
            if (postUpdate(o, "update", buildJsonObject {
                put("itemChanges", changes)
                put("updatedAt", now)
            })) onWritten()
        }
    }

    /** Takes the order: the waiter becomes its assignee. */
    fun assignWaiter(o: Order, sub: String, name: String) {
        scope.launch {
            postUpdate(o, "update", buildJsonObject {
                put("waiter", buildJsonObject {
                    put("sub", sub)
                    put("name", name)
                    put("assignedAt", Instant.now().toString())
                    put("source", "waiter")
                })
            })
        }
    }

    /** The order write path (signals beside the order file); order taking reaches it as [api] and [ordersApi]. */
    internal val orderSync = OrderSync(apiClient)
    internal val api: OrderSync get() = orderSync
    internal val ordersApi: OrderSync get() = orderSync

    /** Orders taken here but not yet shown as taken by the server: order id to the waiter and when the claim lapses. */
    val timers = LinkedHashMap<String, Pair<Waiter, Long>>()

    /** The call [observeCalls] mirrors into its screen state. */
    val callController = CallController()

    /** Whether coming back to the foreground starts a waiter-call check. */
    var pulseEnabled = true

    /** Whether the backend answers: the signed-in owner's profile can be read. */
    suspend fun checkConnection(): Boolean = runCatching { loadLocations() }.isSuccess

    /** How long a line's local override holds before the server must show it: the same hold as an order's local status. */
    val holdMillis: Long get() = localOverrideTtlMs

    /** The text of a failed write, [label] then the server's reason; null when [result] succeeded. */
    fun formatError(result: SignalResult, label: String): String? =
        if (result.success) null else listOf(label, result.error ?: result.status).filter { it.isNotBlank() }.joinToString(": ")

    /** After a write has landed: the list and, when [orderId] is the open order, its detail are read again. */
    suspend fun sendOrderEvents(orderId: String, eventType: String?) {
        refreshOrders()
        val order = _state.value.orders.firstOrNull { it.id.equals(orderId, ignoreCase = true) } ?: return
        if (callState.value.order?.orderId.equals(orderId, ignoreCase = true)) loadDetail(order)
    }

    /** Reads [orderId]'s list entry and, when it is the open order, its detail again; unless [silent], the detail shows it is loading meanwhile. */
    fun refreshOrder(orderId: String, silent: Boolean) {
        val open = callState.value.order?.orderId.equals(orderId, ignoreCase = true)
        if (open && !silent) callState.value = callState.value.copy(loading = true)
        scope.launch {
            refreshOrders()
            val order = _state.value.orders.firstOrNull { it.id.equals(orderId, ignoreCase = true) }
            if (open && order != null) loadDetail(order) else if (open) callState.value = callState.value.copy(loading = false)
        }
    }

    /**
     * Holds ready items: lines just served, as they were before. Only items whose status is "ready" are
     * held. Each hold expires after localOverrideTtlMs (120000 ms, two minutes).
     */
    fun queueReadyItems(orderId: String, items: List<OrderItem>) {
        val readyItemIds = items.filter { it.workflowStatus == "ready" }.map { it.itemId }
        if (readyItemIds.isEmpty()) return
        val now = System.currentTimeMillis()
        // Guarded by readyHolds because applyLocalOverrides reads and replaces the same list from
        // refreshes. An order missing from the list adds no holds.
        synchronized(readyHolds) {
            var order = _state.value.orders.firstOrNull { it.id == orderId } ?: return
            for (itemId in readyItemIds) {
                val held = readyHolds.count { it.orderId == orderId && it.itemId == itemId }
                readyHolds.add(
                    ServedMark(order.id, itemId, held + DiscountCalculator.countReadyItems(order, itemId), now + localOverrideTtlMs)
                )
                order = DiscountCalculator.markFirstReadyItem(order, itemId)
            }
            val updated = order
            _state.value = _state.value.copy(
                orders = _state.value.orders.map { if (it.id == orderId) updated else it }
            )
            // The list the journal's overlay re-projects holds them served too, until the list is read again.
            lastOrders = lastOrders?.map { o -> if (o.id == orderId) readyItemIds.fold(o, DiscountCalculator::markFirstReadyItem) else o }
        }
    }

    /** Runs an action on [snapshot] on this scope. */
    fun pendingAction(snapshot: Order, verb: suspend () -> Unit) {
        scope.launch { verb() }
    }

    /** Reads the order's list entry and open detail again, so its lifecycle actions follow the server. */
    suspend fun recheckWaiterLifecycle(o: Order) {
        refreshOrders()
        val open = callState.value.order
        if (open != null && open.orderId.equals(o.id, ignoreCase = true)) loadDetail(o)
    }

    /** Courier-lifecycle commands: each is read back from the order file until it shows applied or refused. */
    val dispatcher = OrderDispatcher(
        { domain, orderId -> CourierLifecycle.lifecycleState(fetchOrder(domain, orderId)) },
        { domain, orderId, cmd -> orderSync.submitCourierLifecycle(domain, orderId, cmd) },
        { apiClient.sessions.session.value == null },
    )

    /** Each order's last courier-lifecycle command and how far it got. */
    val lifecycleActions get() = dispatcher.orders

    /** The signed-in account; its sub is the courier's when this device holds the order. */
    val identity: QrSession? get() = apiClient.sessions.session.value

    /** The account whose courier sub the delivery actions ([DeliveryActionHandler]) compare with the order's. */
    val lastPrinter: QrSession? get() = identity

    /** Table-note holds by order id; a superseded confirmation ([DeliveryActionHandler]) drops the order's hold. */
    val noteHolds: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()

    /** Submits a courier-lifecycle command built for [order] ([DeliveryActionHandler]); a command that can't be built flashes a failure. */
    fun runCommand(order: Order, command: CourierLifecycleCommand?) {
        if (command == null) {
            callState.value = callState.value.copy(flash = strings.flashActionFailed)
            return
        }
        scope.launch {
            dispatcher.submit(resolveLocationKey(order.locationId), order.id, command, OrderDispatcher.defaultDelays)
            refreshOrders()
        }
    }

    fun startLifecycle(o: Order) = sendLifecycle(o, "return_to_venue")

    fun advanceLifecycle(o: Order) = sendLifecycle(o, "retry_delivery")

    fun finishLifecycle(o: Order) = sendLifecycle(o, "receive_return")

    fun markUnavailable(o: Order, reason: String, note: String) = sendLifecycle(o, "customer_unavailable", reason, note)

    /** Builds the [type] command from the order file as read now and submits it; the courier holding the order can't receive its own return. */
    private fun sendLifecycle(o: Order, type: String, reason: String? = null, note: String? = null) {
        scope.launch {
            val domain = resolveLocation(o.locationId)
            val state = runCatching { CourierLifecycle.lifecycleState(fetchOrder(domain, o.id)) }.getOrNull()
            val cmd = state?.let { CourierLifecycle.commandFor(type, it, System.currentTimeMillis(), reason, note) }
            if (cmd == null) {
                callState.value = callState.value.copy(flash = strings.flashActionFailed)
                return@launch
            }
            val me = identity?.sub?.trim().orEmpty()
            if (type == "receive_return" && me.isNotEmpty() && me == state?.courierSub?.trim()) {
                synchronized(dispatcher.lock) {
                    dispatcher._orders.value += o.id to OrderCommandEntry(o.id, domain, cmd, ActionState(type, SendStatus.REJECTED, "self_receive"))
                }
                return@launch
            }
            dispatcher.submit(domain, o.id, cmd, OrderDispatcher.defaultDelays)
            refreshOrders()
        }
    }

    fun cancelOrder(o: Order, reason: String?, actorSub: String?) {
        val before = o.status
        overrideStatus(o.id, "cancelled")
        scope.launch {
            val ok = postUpdate(o, "update", buildJsonObject {
                put("status", "cancelled")
                put("cancelledAt", Instant.now().toString())
                if (reason != null) put("cancelReason", reason)
                if (actorSub != null) put("cancelledBy", actorSub)
            })
            if (!ok) clearStatusOverride(o.id, before)
        }
    }

    /**
     * The phone's earlier orders at the location (users/<owner>/locations/<loc>/phones/<digits>/orders.json).
     * Fewer than six digits or a blank location give null without a request, as does any failure.
     */
    suspend fun fetchPhoneOrders(locationId: String, phone: String): PhoneOrdersFile? {
        val cleanPhone = phone.filter { it.isDigit() }
        if (cleanPhone.length < 6 || locationId.isBlank()) return null
        return runCatching {
            val path = "users/${apiClient.sessions.getOwnerId()}/locations/$locationId/phones/$cleanPhone/orders.json"
            json.decodeFromString(PhoneOrdersFile.serializer(), apiClient.get("data.example", path))
        }.onFailure { if (it is kotlin.coroutines.cancellation.CancellationException) throw it }.getOrNull()
    }

    /**
     * Moves the order to another table (qrCode/qrCodeName): the move is kept over fetched lists for
     * [localOverrideTtlMs] ([applyTableMove]), [note] shows once it landed, [reason] is written with
     * it; a failed write puts the old table back. [onDone] gets whether the write landed.
     */
    fun moveToTable(o: Order, toCode: String, toName: String, note: String?, reason: String?, onDone: ((Any?) -> Unit)?) {
        applyTableMove(localOverrideTtlMs, o.id, toCode, toName)
        scope.launch {
            val ok = postUpdate(o, "update", buildJsonObject {
                put("qrCode", toCode)
                put("qrCodeName", toName)
                if (reason != null) put("transferNote", reason)
            })
            if (ok && note != null) callState.value = callState.value.copy(flash = note)
            if (!ok) {
                synchronized(tableMoves) { tableMoves.remove(o.id) }
                applyTableMove(0L, o.id, o.qrCode, o.qrCodeName)
            }
            onDone?.invoke(ok)
        }
    }

    fun setAwaitingPickup(o: Order) {
        updateOrderStatus(o, "awaiting_pickup")
    }

    /** Re-reads the order's file and runs [onAllowed] only when [allowed] passes it; otherwise the detail shows the failure. */
    suspend fun confirmAwaitingPickup(o: Order, allowed: (OrderFile) -> Boolean, onAllowed: () -> Unit) {
        val detail = runCatching { fetchDetail(o) }.getOrNull()
        if (detail != null && allowed(detail)) onAllowed()
        else callState.value = callState.value.copy(flash = strings.flashActionFailed)
    }

    /** A completed order's open detail asks to be closed. */
    fun afterCompleted(o: Order) {
        val open = callState.value.order ?: return
        if (open.orderId.equals(o.id, ignoreCase = true)) callState.value = callState.value.copy(closeRequested = true)
    }

    /** Dismisses the table's waiter call. */
    fun dismissWaiter(o: Order) {
        // The call's time as known now (the list's call, else the open detail's), so a newer call is not taken for this one.
        val before = _state.value.waiterCalls[o.id]?.timestamp
            ?: callState.value.order?.takeIf { it.orderId.equals(o.id, ignoreCase = true) }?.waiterCall?.timestamp
        applyWaiterCall(o.id, false, WaiterCallInfo(null, null))
        _state.value = _state.value.copy(
            orders = _state.value.orders.map { if (it.id == o.id) it.copy(waiterCalled = false) else it }
        )
        scope.launch {
            val ok = postUpdate(o, "update", buildJsonObject {
                put("waiterCall", buildJsonObject {
                    put("active", false)
                    put("dismissedAt", Instant.now().toString())
                })
            })
            if (ok) launchOrder(o, FlashTarget.WaiterCallDismiss(o.id, before), null, { reload() }, { dismissWaiter(o) })
        }
    }

    fun applyWaiterCall(orderId: String, active: Boolean, call: WaiterCallInfo) {
        val calls = _state.value.waiterCalls
        // Reuses an existing key that differs only in case, so one order never holds two call
        // entries.
        val key = calls.keys.firstOrNull { it.equals(orderId, ignoreCase = true) } ?: orderId
        val updated = if (active) {
            val existing = calls[key]
            // An earlier reason is kept while the call timestamp is unchanged.
            val sameCall = existing != null && (call.timestamp == null || existing.timestamp == null || existing.timestamp == call.timestamp)
            val reason = call.reason ?: if (sameCall) existing?.reason else null
            calls + (key to WaiterCallInfo(reason, call.timestamp ?: existing?.timestamp))
        } else {
            pendingCallLookups.remove(key)
            calls - key
        }
        if (updated != calls) {
            _state.value = _state.value.copy(waiterCalls = updated)
        }
    }

    /**
     * Drops calls of orders no longer calling and looks up, at most five per pass, the reason of
     * calls not known yet from the order file.
     */
    fun syncWaiterCalls() {
        val orders = _state.value.orders
        val calledIds = orders.filter { it.waiterCalled }.map { it.id }.toSet()
        val calls = _state.value.waiterCalls.filterKeys { calledIds.contains(it) }
        _state.value = _state.value.copy(waiterCalls = calls)
        pendingCallLookups.retainAll(calledIds)
        val missing = orders.filter {
            it.waiterCalled && !calls.containsKey(it.id) && !pendingCallLookups.contains(it.id)
        }.take(5)
        for (order in missing) {
            pendingCallLookups.add(order.id)
            scope.launch {
                val detail = runCatching { fetchDetail(order) }.getOrNull()
                if (detail == null) pendingCallLookups.remove(order.id)
                val call = detail?.waiterCall
                if (call?.active == true) {
                    applyWaiterCall(order.id, true, WaiterCallInfo(call.reason, call.timestamp))
                }
            }
        }
    }

    companion object {
        const val CACHE_KEY = "orders.example/orders.index.json"
        val INDEX = MapSerializer(String.serializer(), OrderCacheEntry.serializer())

        fun toOrders(index: Map<String, OrderCacheEntry>): List<Order> = index.map { (id, e) ->
            Order(
                id, e.orderNumber?.toIntOrNull() ?: 0, e.locationId ?: "", e.status ?: "new",
                e.totalPrice, e.unconfirmedPrice ?: 0.0, e.sessionStart, e.updatedAt, e.qrCode, e.qrCodeName,
                e.itemsCount ?: 0, e.waiterCallActive == true, e.itemIds?.map { ItemIdRef(it) } ?: emptyList(),
                e.interfaceLanguage, e.orderType, e.customerName, e.paymentMethod, e.tipAmount ?: 0.0,
                e.waiterSub, e.waiterName, e.paymentStatus, e.scheduledFor, e.source, e.handedOver == true,
                e.guests, e.courierCustody,
            )
        }.sortedByDescending { it.sessionStart ?: "" }
    }
}
