/*
 * Converts a POS order signal into a CommandRequest for the SyncEngine, and converts the engine's
 * outcome back into a SignalResult. submit collects the dependencies first: earlier non-rejected
 * creates for updates, plus a shift that exists only locally. It then makes sure the payload
 * carries a chainId, derives an optional V2 intent with its type, amount and fact flag, and
 * submits the request with the configured timeout and retry predicate. When the outcome is Applied
 * or Pending and the payload has a posPayment object, it calls the receipt callback and ignores
 * any failure that is not a cancellation.
 */
package app.legacy.sync

import app.orders.Applied
import app.orders.NoopPolicy
import app.orders.OrderPayloads
import app.orders.Pending
import app.orders.Quarantined
import app.orders.Rejected
import app.orders.WriteFailed
import app.orders2.OrderSignalCommand
import app.orders2.SignalResult
import app.sync2.CommandRequest
import app.sync2.DeliveryState
import app.sync2.JournalException
import app.sync2.SyncEngine
import app.sync2.UuidGenerator
import app.sync2.V2Intent
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import transport.V2Body
import java.util.concurrent.CancellationException

/** Submits POS order signals to the [SyncEngine]. */
class PosOrderSubmitter(
    private val engine: SyncEngine,
    private val domainResolver: (domainFolder: String) -> String?,
    private val submitTimeoutMs: Long = 4000L,
    private val shouldRetry: () -> Boolean = { true },
    private val onPosPaymentReceipt: (suspend (orderId: String, payload: JsonObject) -> Unit)? = null,
) {
    /**
     * The operationIds of the non-rejected `order.create` commands recorded
     * under [entityKey]; an update depends on them.
     */
    private suspend fun findCreateOrderIds(entityKey: String): List<String> =
        runCatching { engine.store.listMatchingEntries() }
            .getOrThrow()
            .asSequence()
            .filter { it.entity == entityKey }
            .filter { it.type == "order.create" }
            .filter { it.state != DeliveryState.REJECTED }
            .map { it.operationId }
            .toList()

    suspend fun submit(command: OrderSignalCommand): SignalResult {
        val action = command.action
        val folder = command.domainFolder
        val orderId = command.orderId

        // The same order key is used as the entity for the create lookup and as the request's
        // entity, so an update looks only for creates recorded under that exact key.
        val orderKey = OrderPayloads.orderKey(orderId)
        // Only updates wait on creates. If the store listing fails, the update is not sent and
        // the journal failure is reported as for a failed write.
        val pendingCreateIds = when (action) {
            "update" -> try {
                findCreateOrderIds(orderKey)
            } catch (e: JournalException) {
                // Only JournalException is caught here. Any other exception from the store listing
                // propagates out of submit.
                return SignalResult(status = "failed", success = false, error = "journal_write_failed")
            }
            else -> emptyList()
        }

        val posPayment = command.payload["posPayment"] as? JsonObject
        // A missing posPayment, a missing shiftId, a JSON null or a non-primitive value all give
        // null here. Surrounding whitespace is trimmed before the prefix check.
        val pendingShiftIdForChain = (posPayment?.get("shiftId") as? JsonPrimitive)?.contentOrNull?.trim()
        val chainShiftLocalId = when {
            // For example, "local-abc" gives the local id "abc". "shift-9" gives null, and a bare
            // "local-" gives "", which the takeIf below drops, so no dependency is added.
            pendingShiftIdForChain != null && pendingShiftIdForChain.startsWith("local-") ->
                pendingShiftIdForChain.removePrefix("local-")
            else -> null
        }
        // A shift that only exists locally is itself a dependency of this command.
        val shiftChainCreateIds = chainShiftLocalId
            ?.takeIf { it.isNotEmpty() }
            ?.let { shiftLocalId ->
                listOf(shiftLocalId)
            } ?: emptyList()

        // Create ids come first, followed by the shift id, and distinct() drops repeats when the
        // two lists share an id.
        val allDeps = (pendingCreateIds + shiftChainCreateIds).distinct()
        // A resolver that throws is treated the same as one that returns null: the order lookup
        // scope is then built without a domain.
        val domain = runCatching { domainResolver(folder) }.getOrNull()
        // An operationId that does not match the UUID pattern is sent as null rather than passed
        // through.
        val fact = command.operationId?.takeIf { UuidGenerator.uuidPattern.matches(it) }

        // Classification uses the payload as received, before any chainId is added. The result
        // supplies the request type, the financial flag, and the V2 fact and generic flags.
        val op = OrderPayloads.classify(action, command.payload)
        val payload = if (command.payload.containsKey("chainId")) {
            command.payload
        } else {
            // The format is epoch milliseconds, an underscore, then five characters drawn from 0-9
            // and A-Z, for example "1234567890123_X4B9Z".
            val chainId = "${System.currentTimeMillis()}_${
                (1..5).joinToString("") {
                    "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"[
                        OrderPayloads.secureRandom.nextInt(36),
                    ].toString()
                }
            }"
            // A new object is built from the original entries plus chainId. command.payload itself
            // stays unchanged and is what the receipt callback receives.
            JsonObject(command.payload + ("chainId" to JsonPrimitive(chainId)))
        }
        // The V2 intent type is derived from the action and the classified
        // payload; unknown command types get no V2 intent.
        val v2Intent = when {
            shiftChainCreateIds.isNotEmpty() -> null // still depends on a local shift → no V2.
            else -> when {
                // A create always maps to order.create, whatever its payload contains.
                action == "create" -> "order.create"
                else -> when (OrderPayloads.classify(action, payload).type) {
                    "order.payment.add" -> "order.payment.add"
                    "order.lines.update" -> {
                        // A payload with a full items list stays a plain lines update and skips
                        // the itemChanges analysis.
                        if (payload.containsKey("items")) {
                            "order.lines.update"
                        } else {
                            // Line edits sent as `itemChanges`: all deletions map
                            // to a removal, all entries addressed by `itemId`
                            // (without `appendItems`) to an add, the rest to an update.
                            val itemChanges = (payload["itemChanges"] as? JsonArray)
                                ?.mapNotNull { it as? JsonObject }
                                ?: emptyList()
                            when {
                                // itemChanges counts as empty when it is missing, is not an array,
                                // or holds no object entries.
                                itemChanges.isEmpty() ->
                                    if (payload.containsKey("appendItems")) "order.lines.add" else "order.lines.update"
                                // all() is checked on a non-empty list. Two entries with
                                // delete:true give a removal, but one deletion mixed with one
                                // ordinary change falls through to the later branches.
                                itemChanges.all { (it["delete"] as? JsonPrimitive)?.booleanOrNull == true } ->
                                    "order.lines.remove"
                                itemChanges.all { it.containsKey("itemId") } && !payload.containsKey("appendItems") ->
                                    "order.lines.add"
                                else ->
                                    "order.lines.update"
                            }
                        }
                    }
                    "order.refund.add" -> "order.refund.add"
                    "order.update" -> {
                        // Any field besides posLog/chainId makes it a status set.
                        val hasNonPosLogFields =
                            payload.keys.any { it != "posLog" && it != "chainId" }
                        // chainId is excluded because the payload always carries one by this
                        // point. So {"status":"paid","chainId":…} becomes order.status.set.
                        if (hasNonPosLogFields) {
                            "order.status.set"
                        } else {
                            val lastEntry = (payload["posLog"] as? JsonArray)
                                ?.lastOrNull() as? JsonObject
                            // A last posLog entry that is a refund with a valid
                            // amount becomes a refund; anything else a status set.
                            val refundCentavos =
                                if (lastEntry != null &&
                                    (lastEntry["action"] as? JsonPrimitive)?.contentOrNull == "refund"
                                ) {
                                    // Only whether parseScaledAmount returns non-null matters for
                                    // the choice below. An unparsable amount on a refund entry
                                    // makes the command a status set.
                                    OrderPayloads.parseScaledAmount(
                                        lastEntry["amount"], 2
                                    )
                                } else {
                                    null
                                }
                            if (refundCentavos != null) "order.refund.add" else "order.status.set"
                        }
                    }
                    "order.status.set" -> "order.status.set"
                    else -> null
                }
            }?.let { type ->
                val entityId = orderId.uppercase()
                // Only refund, payment and create intents carry an amount. Every other type sends
                // null.
                val amount = when (type) {
                    "order.refund.add" -> {
                        val refunds = OrderPayloads.refundPayloads(payload)
                        if (refunds.isNotEmpty()) {
                            // Sum of all refunds; unknown if any entry lacks an amount.
                            var total = 0L
                            // amountMinor is read first at scale 0, with amount at scale 2 as the
                            // fallback. all() stops at the first entry with neither, and the
                            // partial total is then thrown away, so the amount becomes null rather
                            // than an undercount.
                            val complete = refunds.all { refund ->
                                val minor = OrderPayloads.parseScaledAmount(refund["amountMinor"], 0)
                                    ?: OrderPayloads.parseScaledAmount(refund["amount"], 2)
                                if (minor != null) {
                                    total += minor
                                }
                                minor != null
                            }
                            if (complete) total else null
                        } else {
                            val posLog = (payload["posLog"] as? JsonArray)
                                ?.mapNotNull { it as? JsonObject }
                                ?: emptyList()
                            // When no refund payloads are found, the amount comes from the last
                            // posLog entry whose action is "refund". Earlier refund entries are
                            // ignored.
                            posLog
                                .lastOrNull { (it["action"] as? JsonPrimitive)?.contentOrNull == "refund" }
                                ?.let { OrderPayloads.parseScaledAmount(it["amount"], 2) }
                        }
                    }
                    "order.payment.add", "order.create" ->
                        (payload["posPayment"] as? JsonObject)?.let {
                            // For payments and creates the amount is posPayment.total at scale 2.
                            // It is null when posPayment is absent or not an object.
                            OrderPayloads.parseScaledAmount(it["total"], 2)
                        }

                    else -> null
                }
                // The result is either true or null, never false. It is true only for a refund
                // intent where at least one refund payload has noReceipt set to boolean true.
                val noReceipt = if (type == "order.refund.add" &&
                    OrderPayloads.refundPayloads(payload).any {
                        (it["noReceipt"] as? JsonPrimitive)?.booleanOrNull == true
                    }
                ) true else null
                // generic follows the original classification. An order.update therefore stays
                // generic even when it was mapped to a status set or a refund.
                V2Intent(
                    targetId = entityId,
                    body = V2Body(payload.toString(), amount, noReceipt, null),
                    type = type,
                    // Refunds, and payloads carrying actual payment data, may
                    // have created the order.
                    fact =
                        (
                            op.type == "order.refund.add" ||
                                (
                                    posPayment != null &&
                                        posPayment.let { p ->
                                            p.containsKey("total") || p.containsKey("method") ||
                                                (p["partials"] as? JsonArray)?.isNotEmpty() == true ||
                                                (p["advances"] as? JsonArray)?.isNotEmpty() == true
                                        }
                                    )
                            ) || type == "order.refund.add",
                    generic = op.type == "order.update",
                )
            }
        }
        // The route key is built from action, folder and orderId. The entity and scope depend only
        // on orderId and the resolved domain, and the payload is the one that includes chainId.
        val request = CommandRequest(
            type = op.type,
            route = OrderPayloads.signalKey(action, folder, orderId),
            entity = OrderPayloads.orderKey(orderId),
            financial = op.financial,
            scope = OrderPayloads.orderLookup(domain, orderId),
            payloadJson = payload.toString(),
            deps = allDeps,
            operationId = fact,
            v2 = v2Intent,
        ).let { baseRequest ->
            // A provider-specific type replaces the classified one and drops the V2 intent.
            command.type?.let { providerType ->
                baseRequest.copy(type = providerType, v2 = null)
            } ?: baseRequest
        }
        // The timeout and retry predicate come from the constructor unchanged. submit adds no
        // retry or timeout handling of its own.
        val result = engine.submit(request, submitTimeoutMs, shouldRetry)

        if (result is Applied || result is Pending) {
            // The check uses the original payload, so the callback runs only when posPayment is a
            // JSON object and not some other JSON value.
            if (command.payload["posPayment"] is JsonObject) {
                try {
                    // When no callback was supplied, nothing happens. The callback receives the
                    // original payload, without the generated chainId.
                    onPosPaymentReceipt?.invoke(command.orderId, command.payload)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that coroutine cancellation still stops the
                    // caller. Any other failure in the callback is dropped, and the engine's
                    // result is reported unchanged.
                    throw e
                } catch (_: Throwable) {
                }
            }
        }

        // success is true only for Applied and Pending. Pending passes the engine's detail through
        // as the error text while still counting as success.
        return when (result) {
            is Applied -> SignalResult(
                status = "success",
                success = true,
            )
            is Pending -> SignalResult(
                status = "pending",
                success = true,
                error = result.detail,
            )
            is Rejected -> SignalResult(
                status = if (result.conflict) "conflict" else "failed",
                success = false,
                error = result.code,
            )
            is Quarantined -> SignalResult(
                status = "failed",
                success = false,
                error = result.reason,
            )
            // NoopPolicy is matched by equality rather than by type, and it is the only outcome
            // reported as "blocked".
            NoopPolicy -> SignalResult(
                status = "blocked",
                success = false,
                error = "payment_uncertain",
            )
            is WriteFailed -> SignalResult(
                status = "failed",
                success = false,
                error = "journal_write_failed",
            )
        }
    }
}
