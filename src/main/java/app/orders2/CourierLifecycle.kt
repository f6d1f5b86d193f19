/*
 * Turns an order's courier data and its raw courierLifecycle JSON into a CourierLifecycleState,
 * decides which courier actions that state allows, and builds the courierLifecycleCmd mutation for
 * a chosen action. The usual path runs in three steps: lifecycleState parses the order, commandFor
 * picks the open attempt or active return and builds a command, and courierLifecycleMutation
 * validates that command and serializes it. The availability checks (currentHold, openAttempt,
 * activeReturn, canReturnToVenue) all work from the same parsed state. The only state shared
 * between calls is the random generator behind command ids. The remaining helpers parse JSON
 * leniently, compare order revisions and classify authentication failures.
 */
package app.orders2

import app.auth2.V2BearerMissingException
import java.security.SecureRandom
import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Жизненный цикл курьера: разбор состояния заказа и сборка команд
 * courierLifecycleCmd.
 */
object CourierLifecycle {

    /** Ключи, зарезервированные под команду. */
    private val RESERVED_KEYS = setOf("courierLifecycleCmd", "_cmd", "chainId")

    /** Известные типы команд. */
    val COMMAND_TYPES = listOf("customer_unavailable", "retry_delivery", "return_to_venue", "receive_return")

    /** Причины недоставки. */
    val UNAVAILABLE_REASONS =
        listOf("customer_unavailable", "refused", "courier_issue", "dispatcher", "order_cancelled", "other")

    /** Причины возврата на кухню. */
    val RETURN_REASONS = listOf("dispatcher", "customer_unavailable", "refused", "courier_issue", "other")

    /** Допустимые статусы после принятия возврата. */
    val RETURN_TARGET_STATUSES = listOf("awaiting_pickup", "ready")

    /**
     * Allows 8 to 64 letters, digits, underscores or hyphens. The 36-character hyphenated id from
     * newUuidV7 matches it.
     */
    val ID_PATTERN = Regex("^[A-Za-z0-9_-]{8,64}$")

    /** Статусы, в которых курьер может вернуть заказ на кухню. */
    val RETURNABLE_STATUSES = setOf("delivering", "returning")

    /** Закрытые статусы: возврат возможен только в фазе returning. */
    val CLOSED_STATUSES = setOf("cancelled", "rejected", "refunded")

    /**
     * One generator serves every newUuidV7 call, so all generated command ids draw on it.
     */
    private val RANDOM = SecureRandom()

    /** Попытки, сделанные держателем команды: текущий холд и прошлые циклы из истории. */
    fun attemptsOfHolder(hold: CourierHold, command: CourierLifecycleCommand): ArrayList<DeliveryAttempt> {
        // The current hold's attempts come first, followed by those of each matching history entry
        // in stored order. Matching attempts are not deduplicated.
        val list = ArrayList<DeliveryAttempt>()
        if (isSameHolder(hold.holderSub, hold.takenAt, command)) {
            list.addAll(hold.attempts)
        }
        for (entry in hold.history) {
            val returnInfo = entry.returnInfo
            if (isSameHolder(returnInfo.holderSub, returnInfo.takenAt, command)) {
                list.addAll(entry.attempts)
            }
        }
        return list
    }

    /** Холд, если он принадлежит текущему назначению курьера. */
    fun currentHold(state: CourierLifecycleState): CourierHold? {
        // Stored holderSub and takenAt are already trimmed by stringField, so after trimming the
        // state's values they can be compared exactly. An empty courierSub never matches, even
        // when the hold's holderSub is also empty.
        val hold = state.hold ?: return null
        val sub = trimmed(state.courierSub)
        if (sub.isNotEmpty() && hold.holderSub == sub) {
            val takenAt = trimmed(state.courierTakenAt)
            if (hold.takenAt == takenAt) {
                return hold
            }
        }
        return null
    }

    /**
     * Checks run in a fixed order: type, then id, then assignment, then the fields each type
     * requires. The first failure throws a CourierLifecycleCmdException. The type is not trimmed,
     * so " retry_delivery" is rejected as unknown. An id such as "abc" fails because it has only
     * three characters.
     */
    fun courierLifecycleMutation(command: CourierLifecycleCommand): JsonObject {
        val id = command.id.trim()
        val holderSub = command.holderSub.trim()
        val takenAt = command.takenAt.trim()
        val type = command.type
        if (!COMMAND_TYPES.contains(type)) {
            throw CourierLifecycleCmdException("courierLifecycleCmd: неизвестный тип $type")
        }
        if (!ID_PATTERN.matches(id)) {
            throw CourierLifecycleCmdException("courierLifecycleCmd: id не подходит под [A-Za-z0-9_-]{8,64}")
        }
        if (holderSub.isEmpty() || takenAt.isEmpty()) {
            throw CourierLifecycleCmdException("courierLifecycleCmd: нет назначения")
        }
        val attemptId = trimmed(command.attemptId)
        val returnId = trimmed(command.returnId)
        val reason = trimmed(command.reason)
        // Notes are cut to their first 280 characters after trimming.
        val note = trimmed(command.note).take(280)
        if (type == "retry_delivery" && attemptId.isEmpty()) {
            throw CourierLifecycleCmdException("retry_delivery без attemptId")
        }
        if (type == "receive_return" && returnId.isEmpty()) {
            throw CourierLifecycleCmdException("receive_return без returnId")
        }
        val payload = buildJsonObject {
            put("v", 1)
            put("type", type)
            put("id", id)
            put("holderSub", holderSub)
            put("takenAt", takenAt)
            // Optional fields are written only when they are non-empty, so blank reasons or notes
            // never show up as "" in the payload.
            when (type) {
                "customer_unavailable" -> {
                    if (reason.isNotEmpty()) put("reason", reason)
                    if (note.isNotEmpty()) put("note", note)
                }
                "return_to_venue" -> {
                    if (reason.isNotEmpty()) put("reason", reason)
                    if (attemptId.isNotEmpty()) put("attemptId", attemptId)
                    if (note.isNotEmpty()) put("note", note)
                }
                "retry_delivery" -> {
                    put("attemptId", attemptId)
                    if (note.isNotEmpty()) put("note", note)
                }
                "receive_return" -> {
                    put("returnId", returnId)
                    val toStatus = trimmed(command.toStatus)
                    // A toStatus outside RETURN_TARGET_STATUSES, or an absent one, is silently
                    // dropped rather than rejected.
                    if (RETURN_TARGET_STATUSES.contains(toStatus)) put("toStatus", toStatus)
                    if (note.isNotEmpty()) put("note", note)
                }
                else -> {}
            }
        }
        // The payload sits under the single key courierLifecycleCmd.
        return JsonObject(mapOf("courierLifecycleCmd" to payload))
    }

    /** true, если incoming — более старая ревизия того же заказа. */
    fun isOlderThan(incoming: OrderFile, other: OrderFile?): Boolean {
        // With no other order there is nothing newer, so the result is false.
        if (other == null) {
            return false
        }
        // Ids are compared ignoring case, and a null id counts as "". Two orders that both lack an
        // id are therefore treated as the same order.
        if (!(incoming.orderId ?: "").equals(other.orderId ?: "", ignoreCase = true)) {
            return false
        }
        // If either revision is missing, the result is false. Revision 3 against revision 5 gives
        // true.
        val incomingRevision = incoming.orderRevision ?: return false
        val otherRevision = other.orderRevision ?: return false
        return incomingRevision < otherRevision
    }

    /**
     * A hold is created whenever courierLifecycle is a JSON object, even one with no fields. In
     * that case the hold has empty strings and empty lists.
     */
    fun lifecycleState(order: OrderFile): CourierLifecycleState {
        var hold: CourierHold? = null
        val courier = order.courier
        val courierSub = courier?.sub
        val courierName = courier?.name
        val courierTakenAt = courier?.takenAt
        val pickedUpAt = courier?.pickedUpAt
        val deliveredAt = courier?.deliveredAt
        val raw = order.courierLifecycle as? JsonObject
        if (raw != null) {
            val phaseValue = stringField("phase", raw)
            // Известны только фазы unavailable и returning.
            val phase = if (phaseValue != "unavailable" && phaseValue != "returning") "" else phaseValue
            val history = (raw["history"] as? JsonArray)?.mapNotNull { entry ->
                val returnInfo = parseReturn(entry)
                // History entries without a parseable return that has an id are dropped entirely,
                // together with their attempts.
                if (returnInfo == null) {
                    null
                } else {
                    // This cast succeeds because parseReturn returns non-null only for a
                    // JsonObject.
                    val entryObject = entry as JsonObject
                    CourierHistoryEntry(
                        returnInfo,
                        optionalString("receiveId", entryObject),
                        optionalString("receivedAt", entryObject),
                        optionalString("outcome", entryObject),
                        parseAttempts(entryObject["attempts"])
                    )
                }
            } ?: emptyList()
            val holderSub = stringField("holderSub", raw)
            val takenAt = stringField("takenAt", raw)
            val attempts = parseAttempts(raw["attempts"])
            val returnInfo = parseReturn(raw["return"])
            hold = CourierHold(holderSub, takenAt, phase, attempts, returnInfo, history)
        }
        return CourierLifecycleState(
            order.status,
            courierSub,
            courierName,
            courierTakenAt,
            pickedUpAt,
            deliveredAt,
            hold
        )
    }

    /**
     * Returning to the venue requires an assigned courier, a pickup time and no delivery time.
     * Only then is the normalized status checked.
     */
    fun canReturnToVenue(state: CourierLifecycleState): Boolean {
        if (trimmed(state.courierSub).isEmpty() ||
            trimmed(state.pickedUpAt).isEmpty() ||
            trimmed(state.deliveredAt).isNotEmpty()
        ) {
            return false
        }
        val status = normalizedStatus(state.status)
        if (RETURNABLE_STATUSES.contains(status)) {
            return true
        }
        // For example, status " Cancelled " normalizes to "cancelled", which is allowed only while
        // the current holder's hold is in the returning phase.
        if (CLOSED_STATUSES.contains(status)) {
            val phase = currentHold(state)?.phase ?: ""
            return phase == "returning"
        }
        return false
    }

    /** Конечное число из нестрокового примитива, иначе null. */
    fun finiteDoubleOrNull(element: JsonElement?): Double? {
        // Rejects strings, booleans, JSON null, text that does not parse and non-finite results.
        // For example, 1e400 parses to Infinity and so returns null.
        val primitive = element as? JsonPrimitive ?: return null
        if (primitive.isString) {
            return null
        }
        val content = primitive.content
        if (content == "true" || content == "false" || content == "null") {
            return null
        }
        val value = content.toDoubleOrNull() ?: return null
        return if (value.isInfinite() || value.isNaN()) null else value
    }

    /**
     * A null value gives "", and " Delivering " gives "delivering".
     */
    fun normalizedStatus(value: String?): String = value?.trim()?.lowercase() ?: ""

    /** Последняя попытка без решения, пока холд в фазе unavailable. */
    fun openAttempt(state: CourierLifecycleState): DeliveryAttempt? {
        // Attempts only count while the current assignment's hold is in the unavailable phase. The
        // latest attempt with no decision wins.
        val hold = currentHold(state) ?: return null
        if (hold.phase != "unavailable") {
            return null
        }
        return hold.attempts.lastOrNull { it.decision.isNullOrEmpty() }
    }

    /** Возврат текущего холда, пока он в фазе returning. */
    fun activeReturn(state: CourierLifecycleState): CourierReturn? {
        // A return recorded on a hold in any other phase, or on another assignment's hold, is
        // ignored.
        val hold = currentHold(state) ?: return null
        if (hold.phase != "returning") {
            return null
        }
        return hold.returnInfo
    }

    /**
     * Missing, non-string and blank fields all collapse to null instead of "".
     */
    fun optionalString(key: String, obj: JsonObject): String? =
        stringField(key, obj).takeIf { it.isNotEmpty() }

    /**
     * Non-object items and items without an id are skipped. A missing reason defaults to "other",
     * and a missing "at" stays "".
     */
    fun parseAttempts(element: JsonElement?): List<DeliveryAttempt> {
        val array = element as? JsonArray ?: return emptyList()
        return array.mapNotNull { item ->
            val obj = item as? JsonObject ?: return@mapNotNull null
            val id = stringField("id", obj).takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            DeliveryAttempt(
                id,
                stringField("reason", obj).ifEmpty { "other" },
                optionalString("note", obj),
                stringField("at", obj),
                optionalString("waitUntil", obj),
                optionalString("decision", obj),
                optionalString("decisionId", obj)
            )
        }
    }

    /** ISO-момент в миллисекундах; null для пустого или неразборчивого значения. */
    fun parseIsoMillis(value: String?): Long? {
        // Blank input returns null without parsing. Any exception from Instant.parse is turned
        // into null.
        val text = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return runCatching { Instant.parse(text).toEpochMilli() }.getOrNull()
    }

    /**
     * Without a non-empty string id there is no return. A missing reason becomes "other", and
     * missing holderSub, takenAt or "at" stay "".
     */
    fun parseReturn(element: JsonElement?): CourierReturn? {
        val obj = element as? JsonObject ?: return null
        val id = stringField("id", obj).takeIf { it.isNotEmpty() } ?: return null
        val reason = stringField("reason", obj)
        return CourierReturn(
            id,
            if (reason.isEmpty()) "other" else reason,
            optionalString("note", obj),
            stringField("at", obj),
            optionalString("fromStatus", obj),
            stringField("holderSub", obj),
            optionalString("holderName", obj),
            stringField("takenAt", obj)
        )
    }

    /** The element's number when it is a JSON number, else null. */
    fun asNumber(element: JsonElement?): Double? =
        (element as? JsonPrimitive)?.takeIf { !it.isString }?.content?.toDoubleOrNull()

    /** Строковое поле без пробелов по краям; "" для отсутствующих и нестроковых значений. */
    fun stringField(key: String, obj: JsonObject): String {
        // Numbers are not converted to text, so {"id": 123} yields "", and callers treat that as
        // missing.
        val primitive = obj[key] as? JsonPrimitive
        val text = if (primitive != null && primitive.isString) primitive.content else ""
        return text.trim()
    }

    /**
     * Only the command's values are trimmed here, and the stored ones are expected to be trimmed
     * already. A null sub never matches, because the trimmed command value is never null.
     */
    fun isSameHolder(sub: String?, takenAt: String?, command: CourierLifecycleCommand): Boolean =
        sub == command.holderSub.trim() && takenAt == command.takenAt.trim()

    /** "no_credentials", если ошибка вызвана отсутствием учётных данных, иначе null. */
    fun authErrorCode(e: Exception): String? {
        // Recognition goes by exception type or by a substring of the message. Any other
        // exception, including an IllegalStateException with a different message, gives null.
        if (e is V2BearerMissingException) {
            return "no_credentials"
        }
        if (e is IllegalStateException && (e.message ?: "").contains("id-токен")) {
            return "no_credentials"
        }
        if (e is IllegalStateException && (e.message ?: "").contains("Not authenticated")) {
            return "no_credentials"
        }
        return null
    }

    /**
     * Null becomes "", so callers can check isEmpty without a separate null check.
     */
    fun trimmed(value: String?): String = value?.trim() ?: ""

    /** Команда для действия курьера или null, если действие сейчас недоступно. */
    fun commandFor(
        type: String,
        state: CourierLifecycleState,
        nowMs: Long,
        reason: String? = null,
        note: String? = null
    ): CourierLifecycleCommand? {
        // The id is generated before any check, so calls that return null still consume random
        // bytes.
        val id = newUuidV7(nowMs)
        // Without both a courier and an assignment time, no action is offered.
        val holderSub = trimmed(state.courierSub).takeIf { it.isNotEmpty() } ?: return null
        val takenAt = trimmed(state.courierTakenAt).takeIf { it.isNotEmpty() } ?: return null
        // Both ids come only from the current assignment's hold, through openAttempt and
        // activeReturn.
        val attemptId = openAttempt(state)?.id
        val returnId = activeReturn(state)?.id
        return when (type) {
            // A first failed attempt: only while no attempt or return is open.
            "customer_unavailable" ->
                if (attemptId != null || returnId != null) null
                else CourierLifecycleCommand(type = type, id = id, holderSub = holderSub, takenAt = takenAt, reason = reason, note = note)
            "return_to_venue" -> {
                // The return refers to the open attempt if there is one. For example, attempt A
                // open in the unavailable phase puts attemptId A on the command, while no open
                // attempt leaves it null. The reason defaults to "dispatcher".
                if (returnId != null || !canReturnToVenue(state)) {
                    null
                } else {
                    CourierLifecycleCommand(
                        type = type,
                        id = id,
                        holderSub = holderSub,
                        takenAt = takenAt,
                        attemptId = attemptId,
                        reason = reason ?: "dispatcher",
                        note = note
                    )
                }
            }
            "retry_delivery" -> {
                // A retry is offered only for an undecided attempt on the current hold.
                if (attemptId == null) {
                    null
                } else {
                    CourierLifecycleCommand(
                        type = type,
                        id = id,
                        holderSub = holderSub,
                        takenAt = takenAt,
                        attemptId = attemptId,
                        note = note
                    )
                }
            }
            "receive_return" -> {
                // toStatus is left null, so the mutation built from this command carries no
                // toStatus.
                if (returnId == null) {
                    null
                } else {
                    CourierLifecycleCommand(
                        type = type,
                        id = id,
                        holderSub = holderSub,
                        takenAt = takenAt,
                        returnId = returnId,
                        note = note,
                        toStatus = null
                    )
                }
            }
            else -> null
        }
    }

    /** UUID v7: первые 48 бит — время в миллисекундах, остальное случайно. */
    private fun newUuidV7(nowMs: Long): String {
        // Bytes 0 to 5 receive the low 48 bits of nowMs, most significant first. With nowMs = 1,
        // the id begins "00000000-0001".
        val random = ByteArray(16)
        RANDOM.nextBytes(random)
        for (i in 0 until 6) {
            random[i] = ((nowMs ushr ((5 - i) * 8)) and 0xffL).toByte()
        }
        // The high nibble of byte 6 is set to 7, and the top two bits of byte 8 are set to 10,
        // which are the version and variant bits.
        random[6] = ((random[6].toInt() and 0x0f) or 0x70).toByte()
        random[8] = ((random[8].toInt() and 0x3f) or 0x80).toByte()
        val h = random.joinToString(separator = "") { "%02x".format(it) }
        // The 32 hex digits are split 8-4-4-4-12, giving a 36-character id.
        return "${h.substring(0, 8)}-${h.substring(8, 12)}-${h.substring(12, 16)}-${h.substring(16, 20)}-${h.substring(20)}"
    }
}
