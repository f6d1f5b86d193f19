package app.orders2

import android.app.Application
import app.auth.AuthRepository
import app.config.ApiConfig
import app.expiry.ExpiryFilter
import app.lifecycle.AppScope
import app.logging.Logs
import app.orders.text.Strings
import app.printing.LivePrinter
import app.readiness.ReadyHolds
import app.roles.StaffRole
import app.sockets.SocketServer
import app.tasks.RepositoryTask
import app.util.SerialRunner
import app.util.Throttle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import java.time.Instant
import java.util.UUID

class OrderRepository(
    app: Application,
    val auth: AuthRepository,
    appScope: AppScope,
    val strings: Strings,
    val peerSync: PeerSync?,
    config: ApiConfig,
) : OrdersController {
    val scope: CoroutineScope = appScope
    val showAllPlaced = false
    val liveUpdatesEnabled = true
    val actionsEnabled = true
    val roleChecksEnabled = true
    val callsEnabled = true
    override val apiClient = ApiClient(app.cacheDir, auth, config, null)
    val fetcher = OrderFetcher(apiClient)
    val locationsRepo = LocationsRepository(apiClient)
    val livePrinter = LivePrinter(apiClient)
    val sender = OrderSender(apiClient)
    val accessChecker = AccessChecker(auth)
    val _state = MutableStateFlow(OrdersState())
    val state = _state.asStateFlow()
    val _detail = MutableStateFlow(OrderDetailState())
    val detail = _detail.asStateFlow()
    /**
     * With extraBufferCapacity, tryEmit never suspends; it returns false and drops the event when
     * the buffer is full.
     */
    val alertTicks = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    val _itemEvents = MutableSharedFlow<ItemStatusEvent>(extraBufferCapacity = 32)
    val itemEvents = _itemEvents.asSharedFlow()
    val _notifications = MutableSharedFlow<OrderNotification>(extraBufferCapacity = 16)
    val notifications = _notifications.asSharedFlow()
    val callDetector = WaiterCallDetector()
    val json = Json { ignoreUnknownKeys = true }
    val lineStatuses = LinkedHashMap<String, String>()
    val refreshMutex = Mutex()
    val refreshLoop = RefreshLoop(RefreshLoopTask(this, null))
    var refreshJob: Job? = null
    val statusCache = OrderStatusCache()

    // orderId -> ((tableCode, tableName), expiresAt)
    val tableMoves = LinkedHashMap<String, Pair<Pair<String, String>, Long>>()
    val _prompts = MutableStateFlow<List<PendingPrompt>>(emptyList())
    val prompts = _prompts.asStateFlow()
    val _role = MutableStateFlow<StaffRole?>(null)
    val role = _role.asStateFlow()
    val actionJobs = LinkedHashMap<String, Job>()
    val assigneeOverrides = LinkedHashMap<String, Pair<Assignee?, Long>>()
    var started = false
    var language = "en"
    val localOverrideTtlMs = 120000L

    // orders whose waiter call details are being looked up
    val pendingCallLookups = LinkedHashSet<String>()
    var pausedFlag = false
    var resumedFlag = false
    var callsJob: Job? = null
    val _connected = MutableStateFlow(true)
    val detailRefresher = DetailRefresher(
        DetailLoadTask(this, null),
        DetailCallback(this, 0),
        ::applyFreshDetail,
        DetailCallback(this, 1),
    )
    var roleJob: Job? = null
    var initialLoadDone = false
    var pendingAction: PendingAction? = null
    val payments = PaymentsApi(apiClient, auth)
    val _payment = MutableStateFlow<Any?>(null)
    val payment = _payment.asStateFlow()

    @Volatile
    var generation = 0

    @Volatile
    var orderFilter: ((List<OrderSummary>) -> List<OrderSummary>)? = null

    @Volatile
    var lastFetched: List<OrderSummary>? = null
    val readyHolds = ArrayList<ReadyHold>()
    val serialRunner = SerialRunner(1, RepositoryTask(this, null, 5, false))
    val waiterCallsSync = WaiterCallsSync(
        RepositoryTask(this, null, 6, false),
        CallsFetchTask(sender, null, 1),
        CallsUpdateTask(this, null),
    )
    val waiterCallsState = waiterCallsSync.state
    val roleCheckThrottle = Throttle(2)

    /**
     * Applies only when the open order has the same id, compared ignoring case with null treated
     * as empty, and only when the fetched detail differs from what is shown.
     */
    fun applyFreshDetail(detail: OrderFile) {
        val current = _detail.value.order ?: return
        val currentId = current.id
        if (!(currentId ?: "").equals(detail.id ?: "", ignoreCase = true)) return
        if (OrderDiff.isUnchanged(detail, current)) return
        val overrides = ItemOverrides.active(detail, _detail.value.itemOverrides, System.currentTimeMillis())
        // a pending local status wins until the server catches up or reports a newer version
        val overriddenStatus: String? = run {
            if (currentId == null) return@run null
            val cache = statusCache
            val entry = cache.find(currentId) ?: return@run null
            val since = entry.updatedAt
            // An entry with no updatedAt is never dropped for being stale; it is dropped only when
            // the server status matches it.
            if (since != null) {
                val freshUpdatedAt = detail.updatedAt
                if (freshUpdatedAt != null && freshUpdatedAt > since) {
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
        val merged = ItemOverrides.apply(detail, overrides)
        val result = if (overriddenStatus != null) merged.copy(status = overriddenStatus) else merged
        _detail.value = _detail.value.copy(order = result, itemOverrides = overrides)
    }

    fun emitItemUpdates(orderId: String, updates: List<ItemUpdate>, order: OrderSummary?) {
        for (update in updates) {
            val status = update.workflowStatus
            // Events are raised only when ItemOverrides.track returns non-null. Without an order
            // the number is 0 and the locationId is empty.
            if (status == null || ItemOverrides.track(lineStatuses, orderId, update.lineId, status) == null) {
                continue
            }
            _itemEvents.tryEmit(
                ItemStatusEvent(
                    order?.number ?: 0,
                    orderId,
                    order?.locationId ?: "",
                    order?.tableCode,
                    order?.tableName,
                    update.lineId,
                    update.itemId,
                    update.itemName,
                    status,
                    order?.assigneeId,
                )
            )
        }
    }

    fun notifyOrder(order: OrderSummary, change: OrderChange, reason: String?) {
        if (change.isNew) {
            _notifications.tryEmit(
                OrderNotification(
                    NotificationKind.NEW_ORDER, order.id, order.number, order.tableCode, order.tableName,
                    order.assigneeId, null,
                )
            )
        }
        if (change.waiterCalled) {
            // An explicit reason wins; otherwise the reason stored for the order's call is used.
            val callReason = reason ?: _state.value.waiterCalls[order.id]?.reason
            _notifications.tryEmit(
                OrderNotification(
                    NotificationKind.WAITER_CALL, order.id, order.number, order.tableCode, order.tableName,
                    order.assigneeId, callReason,
                )
            )
        }
    }

    fun describeResult(result: ActionResult, label: String): String {
        var text = label
        // Examples: ok with status "success" gives the bare label; ok with another status gives
        // "label (pending label)"; a failure gives the error label followed by the message, or
        // nothing after the colon.
        if (!result.ok || result.status != "success") {
            text = if (result.ok) {
                text + " (" + strings.pendingLabel + ")"
            } else {
                strings.errorLabel + ": " + (result.message ?: "")
            }
        }
        return text
    }

    fun promptTrust(order: OrderSummary, onConfirm: () -> Unit) {
        Logs.tree.debug(order.id)
        showPrompt(PendingPrompt("trust:" + order.id, order.id, strings.trustRequiredMessage, onConfirm, order.number))
    }

    /**
     * Only items whose status is "ready" are held. Each hold expires after localOverrideTtlMs
     * (120000 ms, two minutes).
     */
    fun holdReadyItems(orderId: String, items: List<OrderItem>) {
        val readyItemIds = items.filter { it.status == "ready" }.map { it.itemId }
        if (readyItemIds.isEmpty()) return
        val now = System.currentTimeMillis()
        // Guarded by readyHolds because applyLocalOverrides reads and replaces the same list from
        // refreshes. An order missing from the list adds no holds.
        synchronized(readyHolds) {
            var order = _state.value.orders.firstOrNull { it.id == orderId } ?: return
            for (itemId in readyItemIds) {
                val held = readyHolds.count { it.orderId == orderId && it.itemId == itemId }
                readyHolds.add(
                    ReadyHold(held + ReadyHolds.count(order, itemId), now + localOverrideTtlMs, order.id, itemId)
                )
                order = ReadyHolds.markReady(order, itemId)
            }
            val updated = order
            _state.value = _state.value.copy(
                orders = _state.value.orders.map { if (it.id == orderId) updated else it }
            )
        }
    }

    fun overrideStatus(orderId: String, status: String) {
        val summary = _state.value.orders.firstOrNull { it.id == orderId }
        var baseStatus = summary?.status
        val current = _detail.value.order?.takeIf { it.id.equals(orderId, ignoreCase = true) }
        if (baseStatus == null) {
            baseStatus = current?.status
        }
        var updatedAt = current?.updatedAt
        val cache = statusCache
        val existing = cache.find(orderId)
        val entries = cache.entries
        val now = cache.clock()
        // The override expires ttlMs after the cache's own clock. applyLocalOverrides uses the
        // same clock to purge it.
        val expiresAt = cache.ttlMs + now
        existing?.baseStatus?.let { baseStatus = it }
        existing?.updatedAt?.let { updatedAt = it }
        // Keeps the baseStatus and updatedAt of an earlier entry, so repeated local changes are
        // still judged against the server state seen before the first one.
        entries[orderId] = OrderStatusEntry(status, expiresAt, baseStatus, updatedAt)
        _state.value = _state.value.copy(
            orders = _state.value.orders.map { if (it.id == orderId) it.copy(status = status) else it }
        )
        val detailOrder = _detail.value.order
        if (detailOrder != null && detailOrder.id.equals(orderId, ignoreCase = true)) {
            _detail.value = _detail.value.copy(order = detailOrder.copy(status = status))
        }
        // Peers are sent the new status taken from the updated list, or from the open detail when
        // the order is not in the list.
        broadcastOrderStatus(orderId, null)
    }

    /** Returns null when the order list could not be fetched, otherwise whether it changed. */
    suspend fun refreshOrders(): Boolean? = refreshMutex.withLock {
        val previous = _state.value.orders
        val fetched = runCatching { fetchOrders() }
        if (fetched.exceptionOrNull() != null) {
            Logs.tree.warn()
        }
        val fetchedOrders = fetched.getOrNull() ?: return null
        val orders = applyLocalOverrides(fetchedOrders, _state.value.locations)
        val firstLoad = !initialLoadDone
        initialLoadDone = true
        val knownIds = previous.map { it.id }.toSet()
        for (order in orders) {
            val isNew = !firstLoad && !knownIds.contains(order.id)
            // Runs on the first load too, before the continue below, so calls already active at
            // startup are recorded without raising an alert or notification.
            val called = callDetector.detect(order.id, null, order.waiterCalled)
            if (firstLoad) {
                // seed line statuses without raising events
                order.lines.forEachIndexed { index, line ->
                    val status = line.status
                    if (status != null) {
                        // Line keys are the item id plus the line's position, e.g. item "42" at
                        // index 0 becomes "42#0", so two lines of the same item are tracked apart.
                        ItemOverrides.track(lineStatuses, order.id, line.itemId + "#" + index, status)
                    }
                }
                continue
            }
            if (isNew || called) {
                alertTicks.tryEmit(Unit)
            }
            if (isNew) {
                _notifications.tryEmit(
                    OrderNotification(
                        NotificationKind.NEW_ORDER, order.id, order.number, order.tableCode, order.tableName,
                        order.assigneeId, null,
                    )
                )
            }
            if (called) {
                _notifications.tryEmit(
                    OrderNotification(
                        NotificationKind.WAITER_CALL, order.id, order.number, order.tableCode, order.tableName,
                        order.assigneeId, _state.value.waiterCalls[order.id]?.reason,
                    )
                )
            }
            order.lines.forEachIndexed { index, line ->
                val status = line.status
                if (status != null) {
                    val lineKey = line.itemId + "#" + index
                    if (ItemOverrides.track(lineStatuses, order.id, lineKey, status) != null) {
                        _itemEvents.tryEmit(
                            ItemStatusEvent(
                                order.number, order.id, order.locationId, order.tableCode, order.tableName,
                                lineKey, line.itemId, null, status, order.assigneeId,
                            )
                        )
                    }
                }
            }
        }
        // Compared after local overrides, so a fetch that differs only where an override still
        // masks it does not count as a change.
        val changed = orders != previous
        _state.value = _state.value.copy(loading = false, error = null, orders = orders)
        syncWaiterCalls()
        val current = _detail.value.order
        if (changed) {
            val currentId = current?.id
            if (currentId != null) {
                // A failed detail fetch is ignored and the shown detail kept; the result is
                // applied only if the same order is still open when it returns.
                val fresh = runCatching {
                    fetcher.fetchDetail(resolveLocation(current.locationId ?: ""), currentId)
                }
                fresh.onSuccess { freshDetail ->
                    val overrides = ItemOverrides.active(
                        freshDetail, _detail.value.itemOverrides, System.currentTimeMillis()
                    )
                    val shown = _detail.value.order
                    if (shown?.id == freshDetail.id) {
                        if (!OrderDiff.isUnchanged(freshDetail, shown)) {
                            _detail.value = _detail.value.copy(
                                order = ItemOverrides.apply(freshDetail, overrides),
                                itemOverrides = overrides,
                            )
                        }
                    }
                }
            }
        }
        changed
    }

    suspend fun refreshRole() {
        if (!roleChecksEnabled) return
        // A failed fetch keeps the previous role.
        runCatching { auth.fetchRole(false) }.onSuccess { _role.value = it }
    }

    fun clearStatusOverride(orderId: String, status: String?) {
        // A null status only drops the cached override and leaves the displayed status as it is.
        statusCache.entries.remove(orderId)
        if (status != null) {
            _state.value = _state.value.copy(
                orders = _state.value.orders.map { if (it.id == orderId) it.copy(status = status) else it }
            )
            val current = _detail.value.order
            if (current != null && current.id.equals(orderId, ignoreCase = true)) {
                _detail.value = _detail.value.copy(order = current.copy(status = status))
            }
        }
    }

    fun runAction(
        order: OrderSummary,
        action: OrderAction,
        note: String? = null,
        onConfirm: () -> Unit,
        onResult: ((ActionResult) -> Unit)? = null,
        onDone: ((ActionResult) -> Unit)?,
    ) {
        if (!actionsEnabled) return
        val jobs = actionJobs
        // Starting an action cancels any running job with the same key and removes its prompt, so
        // each key has at most one action in flight.
        jobs.remove(action.key)?.cancel(null)
        dismissPrompt(action.key)
        val job = scope.launch(block = ActionTask(action, this, order, onDone, note, onConfirm, onResult, null))
        jobs[action.key] = job
        job.invokeOnCompletion(ActionJobCleanup(this, action, job, 0))
    }

    fun dismissPrompt(key: String) {
        val prompts = _prompts
        if (prompts.value.any { it.key == key }) {
            prompts.value = prompts.value.filter { it.key != key }
        }
    }

    fun runCommand(order: OrderSummary, command: OrderCommand?) {
        if (command == null) {
            _detail.value = _detail.value.copy(message = strings.orders.noActionAvailable)
            return
        }
        scope.launch(block = CommandTask(this, order, command, null))
    }

    fun updateOrder(
        o: OrderSummary,
        note: String? = null,
        force: Boolean = false,
        onStart: ((ActionResult) -> Unit)? = null,
        onResult: ((ActionResult) -> Unit)? = null,
        onDone: ((ActionResult) -> Unit)?,
    ) {
        scope.launch(block = OrderUpdateTask(this, o, onResult, onDone, note, force, onStart, null))
    }

    fun broadcastOrderStatus(orderId: String, patch: JsonObject?) {
        // Without peerSync nothing is sent. The payload is built first, but only peers that are
        // connected and have a session on this order, matched ignoring case, receive it.
        val sync = peerSync ?: return
        val summary = _state.value.orders.firstOrNull { it.id.equals(orderId, ignoreCase = true) }
        val current = _detail.value.order?.takeIf { it.id.equals(orderId, ignoreCase = true) }
        val data = buildJsonObject {
            put("orderId", orderId)
            // Items come from the patch when it has them, otherwise from the open detail. With
            // neither, the key is left out.
            val items = patch?.get("items") as? JsonArray
            if (items != null) {
                put("items", items)
            } else if (current != null) {
                put("items", json.encodeToJsonElement(ListSerializer(OrderItem.serializer()), current.items))
            }
            if (patch != null) {
                val waiterCall = patch["waiterCall"]
                if (waiterCall != null) {
                    put("waiterCall", waiterCall)
                }
            }
            // Status falls back from the patch to the list entry and then to the open detail.
            // updatedAt falls back to the current time as an ISO-8601 instant.
            val status = (patch?.get("status") as? JsonPrimitive)?.contentOrNull
                ?: if (summary != null) summary.status else current?.status
            if (status != null) {
                put("status", status)
            }
            val updatedAt = (patch?.get("updatedAt") as? JsonPrimitive)?.contentOrNull
                ?: Instant.now().toString()
            put("updatedAt", updatedAt)
        }
        val link = sync.link
        if (link != null) {
            val server = link.server as SocketServer
            val connected = server.registry.connected.value
            val targets = sync.sessions.entries
                .filter { (peerId, session) ->
                    connected.contains(peerId) && session.orderId.equals(orderId, ignoreCase = true)
                }
                .map { it.key }
            if (targets.isNotEmpty()) {
                // One envelope with a fresh random eventId per broadcast. The same encoded text
                // goes to every target peer.
                val envelope = JsonObject(
                    mapOf(
                        "v" to JsonPrimitive(1),
                        "eventId" to JsonPrimitive(UUID.randomUUID().toString()),
                        "type" to JsonPrimitive("order.status"),
                        "orderId" to JsonPrimitive(orderId),
                        "sentAt" to JsonPrimitive(Instant.now().toString()),
                        "data" to data,
                    )
                )
                val text = sync.json.encodeToString(JsonObject.serializer(), envelope)
                for (peerId in targets) {
                    server.send(peerId, text)
                }
            }
        }
    }

    fun applyWaiterCall(orderId: String, active: Boolean, call: WaiterCallInfo) {
        val calls = _state.value.waiterCalls
        // Reuses an existing key that differs only in case, so one order never holds two call
        // entries.
        val key = calls.keys.firstOrNull { it.equals(orderId, ignoreCase = true) } ?: orderId
        val updated = if (active) {
            val existing = calls[key]
            var timestamp = call.timestamp
            // an earlier reason is only kept while the call timestamp is unchanged
            val sameCall = if (existing != null) {
                if (timestamp != null) {
                    val previousTimestamp = existing.timestamp
                    !(previousTimestamp != null && previousTimestamp != timestamp)
                } else {
                    true
                }
            } else {
                false
            }
            val reason = call.reason ?: if (sameCall) existing?.reason else null
            // A missing timestamp keeps the stored one.
            if (timestamp == null) {
                timestamp = existing?.timestamp
            }
            calls + (key to WaiterCallInfo(reason, timestamp))
        } else {
            // Clearing a call also clears any pending lookup for it, so a later call can be looked
            // up again.
            pendingCallLookups.remove(key)
            calls - key
        }
        // State is written only when the map actually changed.
        if (updated != calls) {
            _state.value = _state.value.copy(waiterCalls = updated)
        }
    }

    fun showMessage(text: String) {
        _detail.value = _detail.value.copy(message = text)
    }

    fun moveToTable(
        o: OrderSummary,
        toCode: String,
        toName: String,
        note: String?,
        reason: String?,
        onDone: ((ActionResult) -> Unit)?,
    ) {
        scope.launch(block = TableMoveTask(o, toCode, this, onDone, toName, reason, note, null))
    }

    fun applyAssigneeOverrides(list: List<OrderSummary>): List<OrderSummary> {
        val overrides = assigneeOverrides
        // Expired overrides are purged before use. An override with a null assignee leaves the
        // order as fetched.
        if (overrides.isEmpty()) return list
        val now = System.currentTimeMillis()
        overrides.entries.removeAll(ExpiryFilter(now, 7))
        return list.map { order ->
            val assignee = overrides[order.id]?.first
            if (assignee != null) {
                order.copy(assigneeId = assignee.id, assigneeName = assignee.name)
            } else {
                order
            }
        }
    }

    fun showPrompt(prompt: PendingPrompt) {
        // A prompt with the same key is replaced and moved to the end.
        _prompts.value = _prompts.value.filter { it.key != prompt.key } + prompt
    }

    /**
     * The removal is recorded in itemOverrides, which applyFreshDetail passes to
     * ItemOverrides.active and apply, and it expires after localOverrideTtlMs.
     */
    fun hideLine(orderId: String, lineId: String) {
        val current = _detail.value.order ?: return
        if (!current.id.equals(orderId, ignoreCase = true)) return
        val items = current.items
        if (items.any { it.lineId == lineId }) {
            val removed = RemovedItemOverride(System.currentTimeMillis() + localOverrideTtlMs)
            val state = _detail.value
            _detail.value = state.copy(
                order = current.copy(items = items.filter { it.lineId != lineId }),
                itemOverrides = _detail.value.itemOverrides + (lineId to removed),
            )
        }
    }

    fun applyTableMove(durationMs: Long, orderId: String, tableCode: String?, tableName: String?) {
        // A move is remembered, and reapplied over fetched lists until it expires, only with a
        // positive duration and a table code. The list and the open detail are updated in any
        // case.
        if (durationMs > 0L && tableCode != null) {
            // A null table name is stored as an empty string.
            tableMoves[orderId] = Pair(Pair(tableCode, tableName ?: ""), System.currentTimeMillis() + durationMs)
        }
        _state.value = _state.value.copy(
            orders = _state.value.orders.map {
                if (it.id == orderId) it.copy(tableCode = tableCode, tableName = tableName) else it
            }
        )
        val current = _detail.value.order
        if (current != null && current.id.equals(orderId, ignoreCase = true)) {
            _detail.value = _detail.value.copy(order = current.copy(tableCode = tableCode, tableName = tableName))
        }
    }

    fun setLineStatus(o: OrderSummary, lineId: String, workflowStatus: String) {
        scope.launch(block = LineStatusTask(this, o, workflowStatus, lineId, null))
    }

    fun confirmOrder(o: OrderSummary) {
        scope.launch(block = ConfirmOrderTask(this, o, null))
    }

    /**
     * Fails closed: a role fetch error returns false. Only with role checks disabled is the answer
     * always true.
     */
    suspend fun canWritePrivileged(): Boolean {
        if (!roleChecksEnabled) return true
        val result = runCatching { auth.fetchRole(true) }
        if (result.exceptionOrNull() != null) {
            Logs.tree.warn()
        }
        val role = result.getOrNull() ?: return false
        _role.value = role
        return role.allowsPrivilegedWrite
    }

    fun serveLines(o: OrderSummary, lineIds: List<String>) {
        // Duplicate line ids are dropped, and an empty list launches nothing.
        val distinctIds = lineIds.distinct()
        if (distinctIds.isEmpty()) return
        scope.launch(block = ServeLinesTask(this, distinctIds, o, null))
    }

    fun onSocketMessage(message: SocketMessage, live: Boolean) {
        Logs.tree.info()
        val payload = message.payload as? JsonObject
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
        // The raw timestamp is kept as sent, blank included. The timestamp inside callUpdate
        // treats blank as absent.
        val callTimestamp =
            ((payload?.get("waiterCall") as? JsonObject)?.get("timestamp") as? JsonPrimitive)?.contentOrNull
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
        // The receipt time is taken before launching, so handling reflects when the message
        // arrived.
        val now = System.currentTimeMillis()
        scope.launch(
            block = SocketMessageTask(
                this, live, orderId, payload, now, callUpdate, callTimestamp, updates, message, null
            )
        )
    }

    suspend fun precheckPayment(order: OrderSummary, precheckAt: String): ActionResult {
        // The privilege check comes before any request. When it is denied, nothing is sent.
        if (!canWritePrivileged()) {
            return ActionResult("failed", 4, null, false, strings.trustRequiredMessage)
        }
        val locationKey = resolveLocation(order.locationId)
        val body = LinkedHashMap<String, JsonElement>()
        body["posPayment"] = buildJsonObject { put("precheckAt", precheckAt) }
        val result = sender.sendAction(locationKey, order.id, "update", JsonObject(body))
        // The open detail is updated only on success and only for the same order. Any existing
        // confirmedAt is kept.
        if (result.ok) {
            val current = _detail.value.order
            if (current != null && current.id.equals(order.id, ignoreCase = true)) {
                val state = _detail.value
                val payment = current.posPayment ?: PosPayment(null, null)
                _detail.value = state.copy(
                    order = current.copy(posPayment = PosPayment(precheckAt, payment.confirmedAt))
                )
            }
        }
        return result
    }

    fun syncWaiterCalls() {
        val state = _state.value
        val now = System.currentTimeMillis()
        var calls = _state.value.waiterCalls
        val orders = _state.value.orders
        // drop calls for orders that no longer have an active waiter call
        if (calls.isNotEmpty()) {
            val calledIds = orders.filter { it.waiterCalled }.map { it.id }.toSet()
            calls = calls.filterKeys { calledIds.contains(it) }
        }
        _state.value = state.copy(waiterCalls = calls, callsCheckedAt = now)
        val calledIds = _state.value.orders.filter { it.waiterCalled }.map { it.id }.toSet()
        val lookups = pendingCallLookups
        lookups.retainAll(calledIds)
        val currentOrders = _state.value.orders
        val currentCalls = _state.value.waiterCalls
        // At most five lookups start per pass. Their ids are marked pending before launch, so a
        // following pass does not look them up again.
        val missing = currentOrders.filter {
            it.waiterCalled && !currentCalls.containsKey(it.id) && !lookups.contains(it.id)
        }.take(5)
        if (missing.isNotEmpty()) {
            for (order in missing) {
                lookups.add(order.id)
            }
            scope.launch(block = WaiterCallLookupTask(missing, this, null))
        }
    }

    /**
     * Falls back to the location id itself when no known location matches.
     */
    override fun resolveLocation(locationId: String): String {
        val location = _state.value.locations.firstOrNull { it.id == locationId }
        return location?.key ?: locationId
    }

    /**
     * Override order is filter, assignees, table moves, status cache, ready holds, then hiding
     * placed orders. lastFetched always holds the unfiltered list.
     */
    fun applyLocalOverrides(fetched: List<OrderSummary>, locations: List<Location>): List<OrderSummary> {
        var filtered = fetched
        lastFetched = fetched
        val filter = orderFilter
        if (filter != null) {
            // If the filter throws, the unfiltered list is used.
            filtered = runCatching { filter(fetched) }.getOrElse {
                Logs.tree.warn()
                filtered
            }
        }
        var list = applyAssigneeOverrides(filtered)
        val moves = tableMoves
        if (moves.isNotEmpty()) {
            val now = System.currentTimeMillis()
            moves.entries.removeAll(ExpiryFilter(now, 6))
            list = list.map { order ->
                val move = moves[order.id]
                if (move != null) {
                    val table = move.first
                    order.copy(tableCode = table.first, tableName = table.second)
                } else {
                    order
                }
            }
        }
        val cache = statusCache
        val entries = cache.entries
        if (entries.isNotEmpty()) {
            val now = cache.clock()
            // Expired entries are purged first. An entry is dropped once the server status matches
            // it, and until then its status replaces the fetched one.
            entries.entries.removeAll(ExpiryFilter(now, 5))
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
                // Holds that ReadyHolds.apply returns as remaining replace the stored list. All
                // others are discarded.
                val applied = ReadyHolds.apply(list, readyHolds.toList(), System.currentTimeMillis())
                list = applied.first
                val remaining = applied.second
                readyHolds.clear()
                readyHolds.addAll(remaining)
            }
        }
        // showAllPlaced is fixed to false, so this filter always runs.
        if (!showAllPlaced) {
            // hide placed orders whose location is not among the known locations
            list = list.filter { order ->
                val routed = OrderRouting.hasLocation(order.locationId, locations)
                !(order.status == "placed" && !routed)
            }
        }
        return list
    }

    suspend fun fetchOrders(): List<OrderSummary> {
        System.nanoTime()
        return runCatching { fetcher.fetchOrders() }.getOrThrow()
    }

    fun checkRoleIfDue() {
        if (!roleChecksEnabled) return
        val throttle = roleCheckThrottle
        val currentRole = _role.value
        val now = System.currentTimeMillis()
        // Only an untrusted staff role is rechecked. The interval check and the stamp happen under
        // one lock, so callers inside the same interval launch a single check.
        synchronized(throttle) {
            if (currentRole != StaffRole.STAFF_UNTRUSTED) return
            val last = throttle.lastAt
            if (last != null && now - last < throttle.intervalMs) return
            throttle.lastAt = now
        }
        scope.launch(block = RoleCheckTask(this, null))
    }

    fun reload() {
        scope.launch(block = ReloadTask(this, null))
    }

    companion object
}
