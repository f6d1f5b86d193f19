package app.stocktake

import androidx.compose.runtime.MutableState
import app.i18n2.MessageBundle
import app.tsd.ApiResult
import app.tsd.CellStatus
import app.tsd.JsonObjects
import app.tsd.JsonObjects.getDouble
import app.tsd.JsonObjects.getInteger
import app.tsd.JsonObjects.getLong
import app.tsd.JsonObjects.getString
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.SessionState
import app.tsd.TsdApi
import app.tsd.UserContext
import app.tsd.store.SessionStateEntity
import app.tsd.ui.CellCountState
import app.tsd.ui.CellsView
import app.warehouse.ModuleStrings
import java.time.Instant
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull

/**
 * Live stocktake session: counts are kept as [StEvent]s (pending until the server has them), pushed
 * and read back over /admin/tsd/sessions/ *, and the derived totals are published in [stateFlow].
 */
class StocktakeRepository(
    private val who: UserContext,
    private val api: TsdApi,
) {
    private val clock: () -> Long = { System.currentTimeMillis() }
    private val attrs = HashMap<String, JsonObject>()
    private var takenTaskId: String? = null
    // The snapshot's cell placement, which a "cells" scope reads its products from.
    private var placement = CellsView()
    // One push at a time: the screen's background loop and submit must not send the same pending batch twice.
    private val mutex = Mutex()

    private val _state = MutableStateFlow(
        StocktakeState(
            null, CellStatus.OPEN, 0L, StocktakeScope(), false, "sum", null, null, emptyList(), emptyList(),
            emptyMap(), emptyMap(), emptyList(), emptyList(), emptyList(), emptyList(), emptyMap(), emptyMap(),
            emptyMap(), 0, false, false, false, false, emptyList(), emptyMap(), 0, null, null, false,
        ),
    )
    val stateFlow: StateFlow<StocktakeState> = _state.asStateFlow()

    // ---- Session ----

    suspend fun open(scope: StocktakeScope, rule: String?, blind: Boolean?): String? {
        val body = call(
            "sessions/open",
            "kind" to JsonPrimitive(MoveType.STOCKTAKE.wire),
            "basis" to scope.toPayload(),
            "countRule" to rule?.let { JsonPrimitive(it) },
            "blind" to blind?.let { JsonPrimitive(it) },
            sessionId = null,
        ) ?: return null
        val id = (body["session"] as? JsonObject)?.getString("id") ?: body.getString("sessionId") ?: return null
        attrs.clear()
        _state.update {
            it.copy(
                sessionId = id, status = CellStatus.OPEN, rev = 0L, scope = scope, blind = blind ?: false,
                rule = rule ?: "sum", createdBySub = who.sub, events = emptyList(), recountTasks = emptyList(),
                expected = emptyMap(), serverError = null,
            ).derive()
        }
        fetchSession()
        return id
    }

    /** Joins the open session [id] (from the home list or a task): its counts, state and recount tasks. */
    suspend fun resume(id: String) {
        _state.update { it.copy(sessionId = id, rev = 0L, events = emptyList()).derive() }
        val session = call("sessions/get")?.get("session") as? JsonObject
        val basis = session?.get("basis") as? JsonObject
        _state.update {
            it.copy(
                blind = session?.let { s -> JsonObjects.getBoolean("blind", s) } ?: false,
                rule = session?.getString("countRule") ?: "sum",
                scope = StocktakeScope(
                    basis?.getString("scope") ?: "full",
                    (basis?.get("ids") as? JsonArray).orEmpty().mapNotNull { id -> (id as? JsonPrimitive)?.content },
                ),
            ).derive()
        }
        loadEvents()
        fetchSession()
        loadRecounts()
    }

    suspend fun fetchSession() {
        val id = _state.value.sessionId ?: return
        val result = api.fetchSession(who.warehouseId, id)
        val session = (result as? Ok)?.value as? SessionState ?: return fail(result)
        _state.update {
            it.copy(
                status = session.status, participants = session.participants,
                createdBySub = session.createdBy ?: it.createdBySub, loadedAtMs = clock(), serverError = null,
            ).derive()
        }
    }

    suspend fun refresh() {
        fetchSession()
        loadEvents()
        loadRecounts()
    }

    suspend fun setActiveZone(zone: String?) {
        _state.update { it.copy(zone = zone) }
    }

    suspend fun submit() {
        syncEvents()
        if (call("sessions/submit") != null) fetchSession()
    }

    suspend fun reopen() {
        if (call("sessions/reopen") != null) fetchSession()
    }

    suspend fun cancel() {
        if (call("sessions/cancel") != null) fetchSession()
    }

    /**
     * Posts the submitted session (the "post" operation) from the count screen: [loading] drives its
     * button, [message] gets the posted label or why it was not posted.
     */
    suspend fun post(
        ctx: app.obveren.SessionState,
        @Suppress("UNUSED_PARAMETER") progress: CellCountState,
        @Suppress("UNUSED_PARAMETER") m: MessageBundle,
        strings: ModuleStrings,
        loading: MutableState<Boolean>,
        message: MutableState<Pair<String, Boolean>?>,
    ) {
        if (!ctx.online.value) {
            message.value = strings.postNeedsConnection to true
            return
        }
        loading.value = true
        try {
            message.value = if (call("sessions/post") != null) {
                fetchSession()
                strings.postedLabel to false
            } else {
                ModuleStrings.format(strings.postFailed, "reason" to (_state.value.serverError ?: "?")) to true
            }
        } finally {
            loading.value = false
        }
    }

    /**
     * Posts the session from the session screen: null once posted, else the session as it stands here with why the
     * server refused it ([SessionStateEntity.rejectReason]).
     */
    suspend fun post(@Suppress("UNUSED_PARAMETER") ctx: app.obveren.SessionState): SessionStateEntity? {
        if (call("sessions/post") != null) {
            fetchSession()
            return null
        }
        val s = _state.value
        return SessionStateEntity(
            who.identity, s.sessionId.orEmpty(), who.warehouseId, MoveType.STOCKTAKE.wire, s.status.wire, s.rev,
            s.loadedAtMs ?: 0L, s.createdBySub, s.createdBySub == who.sub, null, s.counted.size, null, clock(),
            s.serverError ?: "?",
        )
    }

    // ---- Counts ----

    /** An absolute count: the product stands at [qty] in [cell] from now on. */
    suspend fun addCount(productId: String, qty: Double, cell: String?) {
        append(StEvent(newId(), productId, null, cell, _state.value.zone, now(), set = qty,
            baseRev = _state.value.rev.toString(), sub = who.sub, pending = true))
    }

    /** A signed change of the product's quantity in [cell]. */
    suspend fun recordEvent(productId: String, qty: Double, cell: String?) {
        append(StEvent(newId(), productId, null, cell, _state.value.zone, now(), add = qty, sub = who.sub, pending = true))
    }

    /** A scanned line: [qty] more of [product] in [zone], with its marking codes, box count and SSCC. */
    suspend fun recordLine(
        product: StProduct,
        qty: Double,
        zone: String?,
        codes: List<String> = emptyList(),
        box: Int? = null,
        sscc: Sscc? = null,
    ) {
        // A blank zone (an empty zone field) counts as none.
        val event = StEvent(newId(), product.id, null, null, zone?.ifEmpty { null } ?: _state.value.zone, now(), add = qty, sub = who.sub, pending = true)
        attrs[event.opId] = JsonObjects.ofPairs(
            "codes" to codes.takeIf { it.isNotEmpty() }?.let { c -> JsonArray(c.map { JsonPrimitive(it) }) },
            "boxes" to box?.let { JsonPrimitive(it) },
            "sscc" to sscc?.let { JsonPrimitive(it.sscc) },
        )
        _state.update { it.copy(products = it.products + (product.id to product)) }
        append(event)
    }

    /** A code that matched no product, counted as it is. */
    suspend fun recordZoneCount(code: String, qty: Double) {
        append(StEvent(newId(), null, code, null, _state.value.zone, now(), add = qty, sub = who.sub, pending = true))
    }

    /** Takes the warehouse's catalog (the products shown by name, a scope's products) and its cell placement. */
    fun loadCatalog(catalog: List<StProduct>, cells: CellsView) {
        placement = cells
        _state.update { it.copy(products = it.products + catalog.associateBy { p -> p.id }, catalogLoaded = true).derive() }
    }

    /** Keeps [product] for the screens that show counted products by name. */
    fun remember(product: StProduct) {
        _state.update { it.copy(products = it.products + (product.id to product)) }
    }

    /** The session's comment, kept on this device. */
    fun saveComment(text: String) {
        _state.update { it.copy(comment = text.ifBlank { null }) }
    }

    fun isCounted(productId: String): Boolean = productId in _state.value.counted

    fun canConfirm(productId: String): Boolean =
        !_state.value.status.closed && _state.value.discrepancies.any { it.productId == productId }

    // ---- Events ----

    /** Sends the pending events; returns how many the server took. */
    suspend fun sendCounts(): Int {
        val batch = _state.value.events.filter { it.pending }.take(500)
        if (batch.isEmpty()) return 0
        call("sessions/events", "events" to JsonArray(batch.map { it.toJson() })) ?: return 0
        val sent = batch.map { it.opId }.toSet()
        sent.forEach { attrs.remove(it) }
        _state.update { s -> s.copy(events = s.events.map { if (it.opId in sent) it.copy(pending = false) else it }).derive() }
        return batch.size
    }

    suspend fun loadEvents() {
        val s = _state.value
        val body = call("sessions/events/list", "since" to JsonPrimitive(s.rev)) ?: return
        val events = (body["events"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.toEvent() }
            .filter { it.opId.isNotEmpty() }
        appendEvents(events)
        body.getLong("rev")?.let { rev -> _state.update { it.copy(rev = maxOf(it.rev, rev)) } }
    }

    suspend fun appendEvents(events: List<StEvent>) {
        _state.update { it.copy(events = ScanRecords.latestPerKey(it.events + events)).derive() }
    }

    suspend fun syncEvents() = mutex.withLock {
        while (sendCounts() == 500) Unit
        loadEvents()
    }

    /** Reads the book quantities the counts are compared with. */
    suspend fun reconcile() {
        val body = call("sessions/reconcile") ?: return
        val expected = (body["expected"] as? JsonObject).orEmpty()
            .mapNotNull { (id, v) -> (v as? JsonPrimitive)?.doubleOrNull?.let { id to it } }.toMap()
        _state.update {
            it.copy(expected = expected, lateAfterSubmit = body.getInteger("lateAfterSubmit") ?: it.lateAfterSubmit).derive()
        }
    }

    // ---- Recount tasks ----

    suspend fun loadRecounts() {
        val body = call("sessions/recounts") ?: return
        val tasks = (body["tasks"] as? JsonArray).orEmpty()
            .mapNotNull { (it as? JsonObject)?.toTask() }
        _state.update { it.copy(recountTasks = tasks) }
    }

    suspend fun createRecountTask(assignee: String?, productIds: List<String>) {
        call(
            "sessions/recount",
            "assignee" to assignee?.let { JsonPrimitive(it) },
            "productIds" to JsonArray(productIds.map { JsonPrimitive(it) }),
        ) ?: return
        loadRecounts()
    }

    suspend fun takeTask(task: InboxEvent): ApiResult {
        val result = post("tasks/take", _state.value.sessionId, arrayOf("taskId" to JsonPrimitive(task.id)))
        if (result is Ok) takenTaskId = task.id
        return result
    }

    suspend fun releaseTask() {
        val id = takenTaskId ?: return
        if (call("tasks/release", "taskId" to JsonPrimitive(id)) != null) takenTaskId = null
    }

    suspend fun complete(task: InboxEvent) {
        call("tasks/complete", "taskId" to JsonPrimitive(task.id)) ?: return
        if (takenTaskId == task.id) takenTaskId = null
        loadRecounts()
    }

    // ---- Helpers ----

    private fun append(event: StEvent) {
        _state.update { it.copy(events = it.events + event).derive() }
    }

    private fun newId(): String = "${clock()}-${UUID.randomUUID()}"

    private fun now(): String = Instant.ofEpochMilli(clock()).toString()

    private suspend fun post(path: String, sessionId: String?, extra: Array<out Pair<String, JsonElement?>>): ApiResult {
        val body = JsonObjects.ofPairs(
            "userId" to JsonPrimitive(who.ownerId),
            "warehouseId" to JsonPrimitive(who.warehouseId),
            "sessionId" to sessionId?.let { JsonPrimitive(it) },
            "sub" to JsonPrimitive(who.sub),
            "stationId" to JsonPrimitive(who.stationId),
            *extra,
        )
        return api.postJsonWithHeaders(path, body, emptyMap()) { it }
    }

    /** Posts to [path] for the current session; null (and serverError set) when the call failed. */
    private suspend fun call(
        path: String,
        vararg extra: Pair<String, JsonElement?>,
        sessionId: String? = _state.value.sessionId,
    ): JsonObject? {
        val result = post(path, sessionId, extra)
        val body = (result as? Ok)?.value as? JsonObject
        if (body == null) fail(result) else _state.update { it.copy(serverError = null) }
        return body
    }

    private fun fail(result: ApiResult) {
        _state.update { it.copy(serverError = result.toString()) }
    }

    private fun StEvent.toJson(): JsonObject = JsonObject(
        (attrs[opId] ?: JsonObject(emptyMap())) + JsonObjects.ofPairs(
            "opId" to JsonPrimitive(opId),
            "productId" to productId?.let { JsonPrimitive(it) },
            "unknownCode" to unknownCode?.let { JsonPrimitive(it) },
            "cell" to cell?.let { JsonPrimitive(it) },
            "zone" to zone?.let { JsonPrimitive(it) },
            "at" to JsonPrimitive(at),
            "set" to set?.let { JsonPrimitive(it) },
            "add" to add?.let { JsonPrimitive(it) },
            "baseRev" to baseRev?.let { JsonPrimitive(it) },
            "sub" to sub?.let { JsonPrimitive(it) },
        ),
    )

    private fun JsonObject.toTask(): InboxEvent? {
        val id = getString("id") ?: return null
        val products = (this["productIds"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.content }
        return InboxEvent(id, products, getString("assignee"))
    }

    private fun JsonObject.toEvent(): StEvent = StEvent(
        opId = getString("opId") ?: "",
        productId = getString("productId"),
        unknownCode = getString("unknownCode"),
        cell = getString("cell"),
        zone = getString("zone"),
        at = getString("at") ?: "",
        set = getDouble("set"),
        add = getDouble("add"),
        baseRev = getString("baseRev"),
        sub = getString("sub"),
        pending = false,
    )

    /** Recomputes the scope's products, the totals, slots and flags from the events, book quantities and status. */
    private fun StocktakeState.derive(): StocktakeState {
        val inCells = if (scope.scope != "cells") emptySet() else scope.ids.flatMap { placement.getPlacedProducts(it) }.map { it.productId }.toSet()
        val scoped = products.values.filter { p ->
            when (scope.scope) {
                "categories" -> p.category in scope.ids
                "suppliers" -> p.supplierId in scope.ids
                "cells" -> p.id in inCells
                "products" -> p.id in scope.ids
                else -> true
            }
        }
        // A part stocktake compares only its own products with the book, once the catalog tells which they are.
        val scopedIds = scoped.mapTo(HashSet()) { it.id }
        val book = if (scope.scope == "full" || !catalogLoaded) expected else expected.filterKeys { it in scopedIds }
        val latest = ScanRecords.latestPerKey(events)
        val total = { list: List<StEvent> ->
            ScanRecords.aggregateByRule(rule, list).groupBy { it.productId }.mapValues { (_, c) -> c.sumOf { it.qty } }
        }
        val counted = total(latest)
        val slots = latest.filter { it.productId != null }.groupBy { Triple(it.productId!!, it.cell, it.zone) }
            .map { (k, g) ->
                StocktakeSlot(k.first, k.second, k.third, total(g).values.sum(), g.mapNotNull { it.sub }.toSet(), g.size)
            }
            .sortedWith(compareBy(FieldSelector.getItemA, FieldSelector.getItemB, FieldSelector.getItemC))
        val slotOf = { id: String, qty: Double -> StocktakeSlot(id, null, null, qty, emptySet(), 0) }
        return copy(
            counted = counted,
            mine = total(latest.filter { it.sub == who.sub }),
            slots = slots,
            scopeProducts = scoped,
            remaining = book.filterKeys { it !in counted }.map { (id, qty) -> slotOf(id, qty) },
            discrepancies = (book.keys + counted.keys).sorted()
                .map { slotOf(it, (counted[it] ?: 0.0) - (book[it] ?: 0.0)) }
                .filter { abs(it.quantity) > 1e-9 },
            unknown = latest.filter { it.productId == null && it.unknownCode != null }.groupBy { it.unknownCode!! }
                .mapValues { (_, g) -> g.sumOf { it.set ?: it.add ?: 0.0 } },
            pendingOps = events.count { it.pending },
            canPost = status == CellStatus.SUBMITTED && createdBySub == who.sub,
            canReopen = status == CellStatus.SUBMITTED,
            canCancel = !status.closed,
            canAssign = createdBySub == who.sub,
        )
    }
}
