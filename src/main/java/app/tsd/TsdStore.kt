/*
 * Keeps a local database of terminal sessions and their scan lines in step with commands sent
 * through a journaled outbox. Each changing method builds a command from SessionParams with
 * TsdRequestBuilder and passes it to database.sendRequest. It then updates the local session or
 * line rows at once, before the server answers. Commands issued after opening declare the open
 * command's operation id as a dependency while that command is still in the outbox store. Acks
 * flow back through applyOperationResult, which settles line states and merges server session
 * fields, and replayPendingLines reconciles lines still marked pending.
 */
package app.tsd

import app.tsd.store.LineEntity
import app.tsd.store.SessionStateEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import outbox.AckApplied
import outbox.AckConflict
import outbox.AckPending
import outbox.AckRejected
import outbox.CommandAck
import app.sync2.CommandRecord
import app.sync2.DeliveryState
import outbox.OpIds
import outbox.OutboxEntry
import storage.TsdLocalRepository
import app.core.JsonCollections
import app.core.OrderParser
import app.tsd.JsonObjects.getString

/**
 * Сессии ТСД: открыть/сдать/отменить/переоткрыть, отправить счёт и строки, применить результаты команд
 * к локальной БД и прочитать её.
 */
class TsdStore(
    private val database: TsdRepository,
    private val dao: TsdLocalRepository,
) {

    /**
     * Single time source in epoch milliseconds: operation ids, created/updated stamps and line
     * times all read it, so replacing it controls every timestamp in the class.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }

    // ---- Чтение из локалки ----

    fun queryLinesBySession(who: UserContext, sessionId: String): Flow<List<LineEntity>> =
        dao.watchLines(who.identity, sessionId)

    /**
     * Scoped by the caller's identity, so the same session id under another identity is not seen.
     */
    fun querySessionById(who: UserContext, id: String): Flow<SessionStateEntity?> =
        dao.watchSession(who.identity, id)

    /**
     * Lists only the caller's current warehouse, taken from the UserContext rather than a
     * parameter.
     */
    fun querySessionsByWarehouse(who: UserContext): Flow<List<SessionStateEntity>> =
        dao.watchSessions(who.identity, who.warehouseId)

    /** Команды сессии, которые ещё не отклонены, не в конфликте и не в карантине. */
    suspend fun listActiveOps(sessionId: String): List<CommandRecord> =
        database.commandsByKey("tsd-session:$sessionId")
            .filter { it.state != DeliveryState.REJECTED && it.state != DeliveryState.CONFLICT && !it.isQuarantined }

    /** The journaled commands of session [sessionId], oldest first. */
    suspend fun sessionCommands(sessionId: String): List<CommandRecord> =
        database.commandsByKey("tsd-session:$sessionId").sortedBy { it.seq }

    // ---- Сессия ----

    suspend fun openSession(
        who: UserContext,
        kind: MoveType,
        basis: JsonObject? = null,
        blind: Boolean? = null,
        counterpartWarehouseId: String? = null,
        countRule: String? = null,
        plan: JsonArray? = null,
    ): String {
        // The same instant seeds the generated session id and createdAtMs, so both agree.
        val now = clock()
        val sessionId = OpIds.generate(now)
        val params = paramsFor(who, sessionId)
        // Checked after the id is generated but before anything is sent or stored, so a kind
        // without a server session throws IllegalArgumentException with no side effects.
        require(kind.session) { kind.wire + " has no server session" }
        // Absent options stay as null map values rather than being dropped here; basis defaults to
        // an object whose type is "none".
        val body = mapOf(
            "kind" to JsonPrimitive(kind.wire),
            "basis" to (basis ?: JsonObjects.ofPairs("type" to JsonPrimitive("none"))),
            "blind" to blind?.let { JsonPrimitive(it) },
            "counterpartWarehouseId" to counterpartWarehouseId?.let { JsonPrimitive(it) },
            "countRule" to countRule?.let { JsonPrimitive(it) },
            "plan" to plan,
        )
        val cmd = TsdRequestBuilder.buildRequest(
            "open", "tsd.session.open", params, TsdRequestBuilder.buildSessionParams(params, body),
        )
        // The returned record's operationId is kept as openRequestId, which openDependencies later
        // uses to chain follow-up commands to this open.
        val rec = database.sendRequest(cmd)
        // The row is written optimistically as OPEN with revision 0 and lineCount 0; syncSession
        // and applyOperationResult later overwrite these with server values.
        dao.upsertSession(SessionStateEntity(
            identity = who.identity, id = sessionId, warehouseId = who.warehouseId,
            kind = kind.wire, status = CellStatus.OPEN.wire, revision = 0L,
            createdAtMs = now, createdBySub = who.sub, isSynced = true,
            openRequestId = rec.operationId, lineCount = 0, attrs = null, updatedAtMs = now, rejectReason = null))
        return sessionId
    }

    /** Синк сессии (сервер → локалка). */
    suspend fun syncSession(who: UserContext, state: SessionState) {
        // The existing row supplies fallbacks for every field the server omits.
        val existing = dao.findSession(who.identity, state.id)
        // A missing or unparsable createdAt falls back to the stored value, then to now, so a
        // malformed timestamp never fails the sync.
        val createdAtMs = state.createdAt?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
            ?: existing?.createdAtMs ?: clock()
        // warehouseId falls back to the caller's when the server sends an empty string;
        // openRequestId is always carried over, and rejectReason is cleared.
        dao.upsertSession(SessionStateEntity(
            identity = who.identity,
            id = state.id,
            warehouseId = state.warehouseId.ifEmpty { who.warehouseId },
            kind = state.kind.wire,
            status = state.status.wire,
            revision = state.rev,
            createdAtMs = createdAtMs,
            createdBySub = state.createdBy ?: existing?.createdBySub,
            isSynced = (existing != null && existing.isSynced) || state.createdBy == who.sub,
            openRequestId = existing?.openRequestId,
            lineCount = state.lineCount ?: existing?.lineCount,
            attrs = if (state.totals.isNotEmpty()) with(JsonCollections) { LinkedHashMap<String, Number>(state.totals).toJsonString() } else existing?.attrs,
            updatedAtMs = clock(),
            rejectReason = null,
        ))
    }

    // ---- Команды: счёт, строки, отправка ----

    suspend fun submitCounts(who: UserContext, sessionId: String, counts: List<JsonElement>): CommandRecord {
        val params = paramsFor(who, sessionId)
        val deps = openDependencies(who, sessionId)
        // Precondition: 1 to 500 counts per command; it is checked after the dependency lookup but
        // before sending, and nothing local is written for counts.
        require(counts.isNotEmpty() && counts.size <= 500)
        val arr = JsonArray(counts)
        val cmd = TsdRequestBuilder.buildRequest(
            "count", "tsd.count", params, TsdRequestBuilder.buildSessionParams(params, mapOf("counts" to arr)), deps,
        )
        return database.sendRequest(cmd)
    }

    suspend fun enqueueLine(
        who: UserContext,
        sessionId: String,
        productId: String?,
        unknownCode: String?,
        qtyDelta: Double,
        nameHint: String,
        unit: String? = null,
        codes: List<String> = emptyList(),
        attrs: JsonObject? = null,
    ): CommandRecord {
        // One timestamp drives both the line's op id and its ISO-8601 "at" value.
        val now = clock()
        val lineOpId = OpIds.generate(now)
        val line = ScanLine(
            lineOpId = lineOpId, productId = productId, unknownCode = unknownCode,
            qtyDelta = qtyDelta, unit = unit, codes = codes, at = Instant.ofEpochMilli(now).toString(),
            by = who.sub, station = who.stationId, attrs = attrs,
        )
        // The name hint is keyed by the new lineOpId so that submitLines can find it as the
        // display name.
        return submitLines(who, sessionId, listOf(line), mapOf(lineOpId to nameHint))
    }

    suspend fun submitLines(
        who: UserContext,
        sessionId: String,
        lines: List<ScanLine>,
        names: Map<String, String>,
    ): CommandRecord {
        val params = paramsFor(who, sessionId)
        val deps = openDependencies(who, sessionId)
        // Same 1..500 bound as counts; a violation throws before any JSON is built or sent.
        require(lines.isNotEmpty() && lines.size <= 500) { "1..500 lines per command" }
        // Each line becomes a JSON object; by and station are not sent in it, only stored locally
        // below.
        val pairs = lines.map { line ->
            val fields = LinkedHashMap<String, JsonElement>()
            // Атрибуты строки идут первыми, служебные поля их перекрывают.
            line.attrs?.let { attrs -> for ((key, value) in attrs) fields[key] = value }
            // Written after attrs, so an attribute named "lineOpId", "qtyDelta", "at" and so on is
            // overwritten, e.g. attrs {"qtyDelta":5} with qtyDelta 2.0 sends 2.0.
            fields["lineOpId"] = JsonPrimitive(line.lineOpId)
            line.productId?.let { fields["productId"] = JsonPrimitive(it) }
            line.unknownCode?.let { fields["unknownCode"] = JsonPrimitive(it) }
            fields["qtyDelta"] = JsonPrimitive(line.qtyDelta)
            line.unit?.let { fields["unit"] = JsonPrimitive(it) }
            if (line.codes.isNotEmpty()) fields["codes"] = JsonArray(line.codes.map { s -> JsonPrimitive(s) })
            fields["at"] = JsonPrimitive(line.at)
            JsonObject(fields)
        }
        val cmd = TsdRequestBuilder.buildRequest("line", "tsd.line", params,
            TsdRequestBuilder.buildSessionParams(params, mapOf("lines" to JsonArray(pairs))), deps)
        // Local rows are inserted only after sendRequest returns, so if it throws, no pending line
        // or count change is left behind.
        val rec = database.sendRequest(cmd)
        // Пишем строки в локальную БД после приёма команды.
        for (line in lines) {
            // Display name falls back from the hint to productId, then unknownCode, then an empty
            // string.
            val displayName = names[line.lineOpId] ?: line.productId ?: line.unknownCode ?: ""
            // Codes are stored as a JSON array string, or null when there are none, matching how
            // applyCountDeltas parses them back.
            val codesJson = line.codes.takeIf { it.isNotEmpty() }
                ?.map { JsonPrimitive(it) }
                ?.joinToString(",", "[", "]")
            // Each row starts as "pending" and carries the command's operationId, which
            // applyOperationResult and replayPendingLines use to find it; atMs is the insert time,
            // not the line's "at".
            dao.insertLine(LineEntity(
                lineOpId = line.lineOpId, identity = who.identity, sessionId = sessionId,
                productId = line.productId, unknownCode = line.unknownCode, name = displayName,
                qtyDelta = line.qtyDelta, unit = line.unit, codesJson = codesJson,
                by = line.by, station = line.station, atMs = clock(),
                state = "pending", code = null, eventsJson = null, operationId = rec.operationId))
        }
        // The local count grows by the number of lines in this command, e.g. 3 lines add 3.
        addToSessionCount(who, sessionId, lines.size)
        return rec
    }

    suspend fun addToSessionCount(who: UserContext, sessionId: String, delta: Int) {
        // Does nothing when the session row is missing; a null lineCount counts as 0.
        val s = dao.findSession(who.identity, sessionId) ?: return
        val now = clock()
        dao.upsertSession(s.copy(lineCount = (s.lineCount ?: 0) + delta, updatedAtMs = now))
    }

    suspend fun cancelSession(who: UserContext, sessionId: String, reason: String?): CommandRecord {
        val params = paramsFor(who, sessionId)
        val deps = openDependencies(who, sessionId)
        // Depends on the open command like the other session commands; a null reason is passed as
        // a null value.
        val cmd = TsdRequestBuilder.buildRequest("cancel", "tsd.session.cancel", params,
            TsdRequestBuilder.buildSessionParams(params, mapOf("reason" to reason?.let { JsonPrimitive(it) })), deps)
        val rec = database.sendRequest(cmd)
        // Local status turns CANCELLED right after the send, before any ack.
        setSessionState(who, sessionId, CellStatus.CANCELLED)
        return rec
    }

    suspend fun reopenSession(who: UserContext, sessionId: String, reason: String?): CommandRecord {
        val params = paramsFor(who, sessionId)
        // Unlike cancel and submit, reopen is sent with no open-command dependency.
        val cmd = TsdRequestBuilder.buildRequest("reopen", "tsd.session.reopen", params,
            TsdRequestBuilder.buildSessionParams(params, mapOf("reason" to reason?.let { JsonPrimitive(it) })))
        val rec = database.sendRequest(cmd)
        setSessionState(who, sessionId, CellStatus.OPEN)
        return rec
    }

    suspend fun submitSession(who: UserContext, sessionId: String): CommandRecord {
        val params = paramsFor(who, sessionId)
        val deps = openDependencies(who, sessionId)
        val cmd = TsdRequestBuilder.buildRequest("submit", "tsd.session.submit", params,
            TsdRequestBuilder.buildSessionParams(params, emptyMap()), deps)
        val rec = database.sendRequest(cmd)
        // Local status turns SUBMITTED optimistically; a later ack's session status can replace
        // it.
        setSessionState(who, sessionId, CellStatus.SUBMITTED)
        return rec
    }

    /**
     * Покрывает приходные строки расходными того же товара; на первую непокрытую приходную строку
     * отправляет расходную строку на недостающее количество. Если всё покрыто — null.
     */
    suspend fun applyCountDeltas(who: UserContext, sessionId: String): CommandRecord? {
        // Rejected lines are ignored; pending, applied and replayed lines all count.
        val liveLines = dao.linesForSession(who.identity, sessionId).filter { it.state != "rejected" }
        // Per product key, the total outgoing quantity still free to cover incoming lines.
        val reservations = HashMap<String, Double>()
        for (line in liveLines) {
            if (line.qtyDelta < 0.0) {
                val key = lineKey(line)
                reservations[key] = (reservations[key] ?: 0.0) - line.qtyDelta
            }
        }
        val plusLines = liveLines.filter { it.qtyDelta > 0.0 }
        // Incoming lines are covered oldest first, by atMs then lineOpId, so the result is the
        // same each time.
        for (plus in plusLines.sortedWith(compareBy<LineEntity> { it.atMs }.thenBy { it.lineOpId })) {
            val key = lineKey(plus)
            val avail = reservations[key] ?: 0.0
            // The 1e-9 tolerance absorbs floating-point error. Example: +5 and +3 against −6
            // leaves 1 after the first, so the +3 line gets a −2 line.
            if (avail >= plus.qtyDelta - 1e-9) {
                reservations[key] = avail - plus.qtyDelta
                continue
            }
            val codes = plus.codesJson?.let { with(JsonCollections) { it.parseStringArray() } } ?: emptyList()
            // Only the first uncovered line is handled per call; more gaps need further calls,
            // each adding a new pending line.
            return enqueueLine(
                who, sessionId, plus.productId, plus.unknownCode, -(plus.qtyDelta - avail),
                plus.name, plus.unit, codes,
            )
        }
        return null
    }

    /**
     * Lines with only an unknown code are keyed with a "?" prefix, so they cannot share a bucket
     * with a product id.
     */
    fun lineKey(line: LineEntity): String = line.productId ?: ("?" + line.unknownCode)

    /** Сверяет строки в состоянии pending с их командами в очереди. */
    suspend fun replayPendingLines() {
        for (line in dao.pendingLines()) {
            val cmd = database.outbox.store.get(line.operationId)
            // A command gone from the outbox store is taken as delivered, so its line is marked
            // applied.
            if (cmd == null) {
                dao.setLineState(line.lineOpId, "applied", null, null)
                continue
            }
            // Rejected or conflicting commands reject the line with the command's code; a
            // quarantined command rejects it with "quarantine"; anything else stays pending.
            when (cmd.state) {
                DeliveryState.REJECTED, DeliveryState.CONFLICT ->
                    dao.setLineState(line.lineOpId, "rejected", cmd.code, null)
                else -> if (cmd.isQuarantined) dao.setLineState(line.lineOpId, "rejected", "quarantine", null)
            }
        }
    }

    // ---- Вспомогательные ----

    fun paramsFor(who: UserContext, sessionId: String): SessionParams =
        SessionParams(who.ownerId, who.warehouseId, sessionId, who.locationId)

    /** Зависимость от команды открытия сессии, пока она есть в очереди. */
    suspend fun openDependencies(who: UserContext, sessionId: String): List<String> {
        // An empty list is returned when the session is unknown or has no open id, e.g. a session
        // only synced from the server.
        val session = dao.findSession(who.identity, sessionId) ?: return emptyList()
        val openId = session.openRequestId ?: return emptyList()
        // The dependency is dropped once the open command has left the store, so later commands do
        // not wait on it.
        return if (database.outbox.store.get(openId) != null) listOf(openId) else emptyList()
    }

    suspend fun setSessionState(who: UserContext, sessionId: String, status: CellStatus) {
        // Silently skips sessions not stored locally.
        val s = dao.findSession(who.identity, sessionId) ?: return
        dao.upsertSession(s.copy(status = status.wire, updatedAtMs = clock()))
    }

    /**
     * Применить результат команды к локалке: applied → статусы строк из results; rejected/conflict →
     * строки rejected с причиной; затем обновить сессию из ответа.
     */
    suspend fun applyOperationResult(entry: OutboxEntry, ack: CommandAck) {
        // A pending ack changes nothing; the other three all carry a response body.
        val response = when (ack) {
            is AckApplied -> ack.response
            is AckRejected -> ack.response
            is AckConflict -> ack.response
            is AckPending -> return
        }
        // The response may not parse, so result can be null; lines are still settled from the ack
        // type below.
        val result = JsonObjects.parseObject(response)
        val lines = dao.linesByOperation(entry.record.operationId)
        when (ack) {
            is AckApplied -> {
                // Result entries that are not objects or lack both lineOpId and countOpId are
                // skipped; a missing state means applied.
                val results = (result?.get("results") as? JsonArray)?.mapNotNull { element ->
                    val item = element as? JsonObject ?: return@mapNotNull null
                    val id = item.getString("lineOpId") ?: item.getString("countOpId")
                        ?: return@mapNotNull null
                    val state = item.getString("state") ?: "applied"
                    val code = item.getString("code")
                    val events = (item["events"] as? JsonArray)
                        ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
                        ?: emptyList()
                    LineResult(id, state, code, events)
                } ?: emptyList()
                // If ids repeat, the last entry wins.
                val byId = results.associateBy { it.lineOpId }
                for (line in lines) {
                    val item = byId[line.lineOpId]
                    // Any state other than rejected or replayed, including a line absent from
                    // results, becomes applied.
                    val state = when (item?.state) {
                        "rejected" -> "rejected"
                        "replayed" -> "replayed"
                        else -> "applied"
                    }
                    val eventsJson = item?.events?.takeIf { it.isNotEmpty() }
                        ?.map { JsonPrimitive(it) }
                        ?.joinToString(",", "[", "]")
                    dao.setLineState(line.lineOpId, state, item?.code, eventsJson)
                }
            }
            is AckRejected -> for (line in lines) dao.setLineState(line.lineOpId, "rejected", ack.reason, null)
            is AckConflict -> for (line in lines) dao.setLineState(line.lineOpId, "rejected", ack.reason, null)
            is AckPending -> Unit
        }
        // The response's session object is optional; when absent, status, revision, lineCount and
        // attrs keep their local values.
        val session = OrderParser.parseOrder(result?.get("session") as? JsonObject)
        // Falls back to the command payload's sessionId; if neither is present it returns, with
        // line states already written.
        val sessionId = session?.id
            ?: JsonObjects.parseObject(entry.record.payloadJson)?.let { it.getString("sessionId") }
            ?: return
        val reason = when (ack) {
            is AckRejected -> ack.reason
            is AckConflict -> ack.reason
            else -> null
        }
        // Причина отказа пишется в сессию только для команд, не относящихся к строкам и счёту.
        val updateReason = entry.record.type != "tsd.line" && entry.record.type != "tsd.count"
        // Every local row with this id is updated.
        for (local in dao.sessionsById(sessionId)) {
            // revision only grows via maxOf; rejectReason becomes null for an applied session
            // command, clearing an earlier rejection.
            dao.upsertSession(local.copy(
                status = session?.status?.wire ?: local.status,
                revision = maxOf(local.revision, session?.rev ?: 0L),
                lineCount = session?.lineCount ?: local.lineCount,
                attrs = if (session != null && session.totals.isNotEmpty()) {
                    with(JsonCollections) { LinkedHashMap<String, Number>(session.totals).toJsonString() }
                } else {
                    local.attrs
                },
                updatedAtMs = clock(),
                rejectReason = if (updateReason) reason else local.rejectReason,
            ))
        }
    }
}
