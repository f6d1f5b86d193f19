package app.picking

import app.camera.excludeExisting
import app.scan.ScanStatus
import app.sync2.UuidGenerator
import app.tsd.ForbiddenResult
import app.tsd.JsonObjects
import app.tsd.Ok
import app.tsd.UserContext
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The picking controller for one signed-in [target]: the warehouse's pick lists (pick/list), the open
 * list (pick/get, pick/open), and line events that go through the offline outbox of [pickStore]
 * (pick/event) before the server sees them. Lists are cached in the store, so they show offline.
 */
class InvoiceActions internal constructor(
    internal val api: RemoteApi,
    val pickStore: PickingStore,
    val target: UserContext,
    /** Called when the outbox keeps something it could not send: the picking sync sends it once the network is back. */
    private val syncLater: () -> Any? = {},
) {
    val state = MutableStateFlow(PickingState(emptyList(), null, null, false, null, null, null, null, PickCursor(), false, false, null))

    /** A new Idempotency-Key / eventOpId on every call. */
    val idProvider: () -> String = { UuidGenerator.generate() }

    fun newId(): String = idProvider()

    fun timestamp(): String = Instant.now().toString()

    private suspend fun post(action: String, extra: Map<String, kotlinx.serialization.json.JsonElement>) =
        api.postPick(action, newId(), api.requestWithUser(target.warehouseId, extra))

    /** Loads the warehouse's lists: the cached copy first, then the server's unless [force] is false and some are shown. */
    suspend fun load(force: Boolean) {
        if (!force && state.value.lists.isNotEmpty()) return
        loadStore()
        state.update { it.copy(loading = true) }
        val result = post("list", emptyMap())
        if (result is Ok) {
            val json = ((result.value as JsonObject)["lists"] as? JsonArray ?: JsonArray(emptyList())).toString()
            val now = System.currentTimeMillis()
            pickStore.update { it.copy(lists = it.lists + (target.warehouseId to PickCached(json, now))) }
            state.update { it.copy(lists = parseLists(json), listsSavedAtMs = now, listsError = null, loading = false) }
        } else {
            state.update { it.copy(listsError = errorOf(result), loading = false) }
        }
    }

    /** Shows the warehouse's lists cached in the store, if any. */
    suspend fun loadStore() {
        pickStore.read().lists[target.warehouseId]?.let { cached ->
            state.update { it.copy(lists = parseLists(cached.json), listsSavedAtMs = cached.atMs) }
        }
    }

    suspend fun reload(name: String? = null) {
        load(true)
    }

    /** Fetches the warehouse's lists again, even when some are shown. */
    suspend fun refreshLists() = load(true)

    /** Closes the open list: the screen goes back to the lists, the cursor starts over. */
    fun prepareClose() {
        state.update { it.copy(openId = null, open = null, openSavedAtMs = null, openError = null, cursor = PickCursor()) }
    }

    /** Shows list [id] (cached copy first) and fetches it; the cursor starts over. */
    suspend fun loadPick(id: String) {
        val cached = pickStore.read().docs[id]
        state.update {
            it.copy(openId = id, open = cached?.let { c -> fromJson(JsonObjects.parseObject(c.json), null) },
                openSavedAtMs = cached?.atMs, openError = null, cursor = PickCursor(), serverRejection = null)
        }
        fetchOpen("get")
    }

    /** Takes the loaded list into work: the server adds this picker and starts the list. */
    suspend fun openPick() {
        fetchOpen("open")
    }

    suspend fun refreshPick() {
        fetchOpen("get")
    }

    /** After a refresh, sends what the outbox still holds. */
    suspend fun afterRefresh() {
        processOutbox()
    }

    private suspend fun fetchOpen(action: String) {
        val id = state.value.openId ?: return
        state.update { it.copy(busy = true) }
        val result = post(action, mapOf("pickListId" to JsonPrimitive(id)))
        if (result is Ok) keepList(result.value as JsonObject) else state.update { it.copy(openError = errorOf(result)) }
        state.update { it.copy(busy = false) }
    }

    private suspend fun keepList(response: JsonObject) {
        val json = response["pickList"] as? JsonObject ?: return
        val list = fromJson(json, null) ?: return
        val now = System.currentTimeMillis()
        pickStore.update { it.copy(docs = it.docs + (list.id to PickCached(json.toString(), now))) }
        state.update { if (it.openId == list.id) it.copy(open = list, openSavedAtMs = now, openError = null) else it }
    }

    /** The open list with this picker's unsent events applied, or null when none is open. */
    fun currentView(): PickView? {
        val st = state.value
        val list = st.open ?: return null
        val outbox = pickStore.stateFlow.value
        val pending = outbox.outbox.filter { it.pickListId == list.id && it.identity == target.identity }
        val events = excludeExisting(list.events, pending.mapNotNullTo(ArrayList()) { it.toPickEvent })
        val states = list.lines.associate { it.lineId to lineState(it, events.filter { e -> e.lineId == it.lineId }) }
        val current = list.lines.firstOrNull { it.lineId == st.cursor.focus }
            ?: list.lines.firstOrNull { states[it.lineId]?.done == false && it.lineId !in st.cursor.skipped }
        return PickView(
            list = list, events = events, states = states, status = list.status,
            summary = Summary(
                states.size, states.values.count { it.done }, states.values.count { it.pendingDecision },
                states.values.sumOf { it.required }, states.values.sumOf { it.covered },
                states.values.count { it.checkedOk }, states.values.count { it.done && !it.checkedOk },
            ),
            places = list.places, pending = pending,
            rejectedByLine = outbox.rejections.filter { it.pickListId == list.id && it.lineId != null }.associateBy { it.lineId!! },
            current = current, mine = target.sub in list.pickers,
        )
    }

    /** Picks [qty] of [line] (one unit per scanned [code]) into the open list. */
    suspend fun pickLine(view: PickView, line: PickLine, code: String?, qty: Double): PickScanOutcome =
        submit(view, PickEvent(eventOpId = newId(), kind = LineAction.PICK, lineId = line.lineId, qtyDelta = qty,
            codes = listOfNotNull(code), cell = state.value.cursor.cell, bySub = target.sub, at = timestamp())) { null }

    /** A decision on a line's short or substitute, or its cancel. */
    suspend fun performLineAction(lineId: String, decision: PickingWire, substituteProductId: String?): OrderStep? {
        val view = currentView() ?: return null
        return submit(view, PickEvent(eventOpId = newId(), kind = LineAction.RESOLVE, lineId = lineId, qtyDelta = 0.0,
            substituteProductId = substituteProductId, decision = decision, bySub = target.sub, at = timestamp())) { null }.msg
    }

    /**
     * Puts [event] into the outbox and sends it. An event for a line the list lacks or on a final list
     * is BLOCKED; one kept in the outbox while offline still counts as done ([onDone]'s step).
     */
    suspend fun submit(view: PickView, event: PickEvent, onDone: () -> OrderStep?): PickScanOutcome {
        if (view.status.final || view.list.lines.none { it.lineId == event.lineId }) return PickScanOutcome(ScanStatus.BLOCKED, null)
        val item = PickOutItem(
            id = event.eventOpId, identity = target.identity, ownerId = target.ownerId, warehouseId = view.list.warehouseId.ifEmpty { target.warehouseId },
            pickListId = view.list.id, stationId = target.stationId, action = "event", payload = event.toFullJson(),
            createdAtMs = System.currentTimeMillis(), batchKey = null, attempts = 0, lastError = null,
        )
        pickStore.update { it.copy(outbox = it.outbox + item) }
        state.update { it.copy(sending = true) }
        processOutbox()
        state.update { it.copy(sending = false) }
        return PickScanOutcome(ScanStatus.OK, onDone())
    }

    /**
     * Sends this identity's outbox, oldest first. A sent item leaves the outbox; one the server refuses
     * leaves it as a rejection; on a network error the rest waits. False when anything is left to send.
     */
    suspend fun processOutbox(): Boolean {
        val items = pickStore.read().outbox.filter { it.identity == target.identity }
        for (item in items) {
            val body = api.requestWithUser(item.warehouseId, mapOf("pickListId" to JsonPrimitive(item.pickListId), "event" to item.payload))
            val result = api.postPick(item.action, item.id, body)
            when (result) {
                is Ok -> {
                    // The list with the event comes in before the event leaves the outbox, so a view never lacks it.
                    keepList(result.value as JsonObject)
                    pickStore.update { s -> s.copy(outbox = s.outbox.filter { it.id != item.id }) }
                }
                is ForbiddenResult -> {
                    val rejection = PickRejection(item.id, item.pickListId, item.toPickEvent?.lineId, result.error, System.currentTimeMillis())
                    pickStore.update { s -> s.copy(outbox = s.outbox.filter { it.id != item.id }, rejections = s.rejections + rejection) }
                    state.update { it.copy(serverRejection = rejection) }
                }
                else -> {
                    pickStore.update(markFailedAttempt(hashSetOf(item.id), errorOf(result)))
                    syncLater()
                    return false
                }
            }
        }
        return true
    }

    private fun parseLists(json: String): List<PickList> =
        (kotlinx.serialization.json.Json.parseToJsonElement(json) as? JsonArray).orEmpty().mapNotNull { fromJson(it as? JsonObject, null) }

    private fun errorOf(result: app.tsd.ApiResult): String = when (result) {
        is ForbiddenResult -> result.error
        is app.tsd.NetworkError -> result.error
        else -> "unauthorized"
    }

    /** The line's tally from its events: picks, shorts and substitutes waiting for a decision, decisions, checks. */
    private fun lineState(line: PickLine, events: List<PickEvent>): PickLineState {
        var picked = 0.0
        var shortOpen = 0.0
        var shortAccepted = 0.0
        var checked = 0.0
        var cancelled = false
        val subPending = LinkedHashMap<String, Double>()
        val subAccepted = LinkedHashMap<String, Double>()
        for (e in events) when (e.kind) {
            LineAction.PICK -> picked += e.qtyDelta
            LineAction.UNPICK -> picked -= e.qtyDelta
            LineAction.SHORT -> shortOpen += e.qtyDelta
            LineAction.SUBSTITUTE -> e.substituteProductId?.let { subPending[it] = (subPending[it] ?: 0.0) + e.qtyDelta }
            LineAction.CHECK -> checked += e.qtyDelta
            LineAction.RESOLVE -> when (e.decision) {
                PickingWire.ACCEPT_SHORT -> { shortAccepted += shortOpen; shortOpen = 0.0 }
                PickingWire.ACCEPT_SUBSTITUTE -> {
                    val keys = e.substituteProductId?.let { listOf(it) } ?: subPending.keys.toList()
                    for (k in keys) subPending.remove(k)?.let { subAccepted[k] = (subAccepted[k] ?: 0.0) + it }
                }
                PickingWire.REJECT_SUBSTITUTE -> if (e.substituteProductId != null) subPending.remove(e.substituteProductId) else subPending.clear()
                PickingWire.CANCEL_LINE -> cancelled = true
                null -> {}
            }
        }
        val covered = picked + shortAccepted + subAccepted.values.sum()
        val pendingDecision = !cancelled && (shortOpen > 1e-9 || subPending.isNotEmpty())
        return PickLineState(
            lineId = line.lineId, qty = line.qty, required = line.qty, picked = picked, shortOpen = shortOpen,
            shortAccepted = shortAccepted, substitutePending = subPending, substituteAccepted = subAccepted,
            checked = checked, cancelled = cancelled, covered = covered, pendingDecision = pendingDecision,
            done = cancelled || (!pendingDecision && covered >= line.qty - 1e-9),
            checkedOk = checked > 1e-9 && checked >= picked - 1e-9, returnQty = kotlin.math.max(0.0, picked - line.qty),
        )
    }
}
