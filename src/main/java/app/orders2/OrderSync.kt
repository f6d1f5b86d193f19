package app.orders2

import app.camera.LocaleTagUtils
import app.camera.putNumber
import app.camera.putString
import app.legacy.sync.PosOrderSubmitter
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * OrderSync — owns the courier's outbound order write path.
 *
 * Builds the order update payloads and sends them either through a configured
 * [PosOrderSubmitter] or the flat-file order path
 * (`<DOMAIN>/<ORDER-ID>.order.json`, both uppercased).
 */
internal class OrderSync(api: ApiClient) {
    /** Posts a serialized body to the given host and path. */
    private val submitAction: suspend (host: String, path: String, body: String) -> JsonObject? =
        { host, path, body -> api.order(host, path, body) }

    // ── helpers ──────────────────────────────────────────────────────────────
    /** Sets the order status. */
    suspend fun updateStatus(domain: String, orderId: String, status: String): SignalResult {
        // The status change goes through postUpdate, so it follows the same remote or flat-file
        // choice as every other update.
        val body = buildJsonObject { putString("status", status) }
        return postUpdate(domain, orderId, "update", body)
    }

    /** Sends a single item change together with the update time. */
    suspend fun updateItemChanges(domain: String, orderId: String, changes: JsonObject): SignalResult {
        val body = buildJsonObject {
            // A single change is wrapped as a one-element itemChanges array.
            put("itemChanges", JsonArray(listOf(changes)))
            putString("updatedAt", utcNow())
        }
        return postUpdate(domain, orderId, "update", body)
    }

    /** Appends one line [item] to the order: sent as its item change. */
    suspend fun appendToOrder(domain: String, orderId: String, item: JsonObject): SignalResult = updateItemChanges(domain, orderId, item)

    /**
     * Execute a CourierLifecycle command.
     *
     * The payload is built by [CourierLifecycle.buildCommand]. With a remote
     * submitter it is sent as one command tagged `courier.lifecycle`;
     * otherwise it is written raw to the flat-file order path.
     */
    suspend fun updateLifecycle(domain: String, orderId: String, command: Command): SignalResult {
        val payloadObj: JsonObject = CourierLifecycle.courierLifecycleMutation(command)
        // Read the volatile field once so a concurrent setRemote cannot switch paths between the
        // null check and the submit.
        val remoteClient = remote
        return if (remoteClient != null) {
            remoteClient.submit(
                OrderSignalCommand(
                    action = "update",
                    domainFolder = domain,
                    orderId = orderId,
                    payload = payloadObj,
                    source = "courier.lifecycle",
                    lifecycleId = command.id,
                ),
            )
        } else {
            // Legacy flat-file path — forward as raw JSON.
            val orderIdUpper = orderId.uppercase()
            // Domain and order id are both uppercased to form the file name, e.g. domain "eu" and
            // id "ab12" give "EU/AB12.order.json".
            val segment = domain.uppercase()
            val path = RequestUtils.buildPath("$segment/$orderIdUpper.order.json", "update")
            val body = RequestUtils.serialize(payloadObj)
            // Exceptions from this post are not caught here, so they reach the caller;
            // legacyPostUpdate turns them into a failed result.
            submitAction("orders.example", path, body)
            SignalResult(status = "success", writes = 8, lastPath = path, success = true, error = null)
        }
    }

    /**
     * Mark an order as paid: sets status `paid`, the payment method and a
     * `posPayment` object in a single update.
     */
    suspend fun recordPayment(
        domain: String,
        orderId: String,
        method: String,
        total: Double,
        tip: Double,
        received: Double?,
        change: Double?,
        shiftId: String?,
        cashierSub: String?,
        operatorSub: String?,
        terminal: JsonObject?,
        /**
         * Split / gift-card amounts. Explicit order payments are sent as
         * `payments`; otherwise the tender's payments only when there is more
         * than one entry. `giftCardMinor` is sent when > 0, gift-card parts
         * as `partials` when present.
         */
        tender: StoredValueTender? = null,
    ): SignalResult {
        // Canonical paidAt is the ISO string (not epoch).
        val paidAt = utcNow()
        // Optional fields are left out rather than sent as null or zero.
        val posPayment = buildJsonObject {
            putString("method", method)
            putNumber("total", total)
            // A tip of zero or less is omitted.
            if (tip > 0.0) putNumber("tip", tip)
            if (method == "cash") {
                // Cash payments always carry received and change, with 0.0 when either is null.
                putNumber("received", received ?: 0.0)
                putNumber("change", change ?: 0.0)
            }
            putString("paidAt", paidAt)
            if (!shiftId.isNullOrBlank()) putString("shiftId", shiftId)
            if (!cashierSub.isNullOrBlank()) putString("cashierSub", cashierSub)
            // operatorSub is always present, even when no operator is given.
            putString("operatorSub", operatorSub ?: "")
            // An empty terminal object is left out.
            if (terminal != null && terminal.isNotEmpty()) {
                put("terminal", terminal)
            }
            // Split / gift-card amounts; amounts and tips are rounded to cents.
            tender?.let { st ->
                val paymentsOut = st.orderPayments
                    ?: st.payments.takeIf { it.size > 1 }
                // orderPayments is sent whenever it is set, even with one entry; the tender's
                // payments are sent only when there are two or more.
                if (paymentsOut != null) {
                    put("payments", JsonArray(paymentsOut.map { p ->
                        buildJsonObject {
                            putString("mode", p.mode)
                            // Rounds half up to cents, e.g. 4.126 becomes 412.6, then 413, then
                            // 4.13.
                            putNumber("amount", Math.round(p.amount * 100.0) / 100.0)
                            p.tip?.takeIf { it > 0.0 }?.let { putNumber("tip", Math.round(it * 100.0) / 100.0) }
                            p.shiftId?.takeIf { it.isNotBlank() }?.let { putString("shiftId", it) }
                        }
                    }))
                }
                // Minor-unit integer amount, sent only when positive.
                if (st.giftCardMinor > 0L) putNumber("giftCardMinor", st.giftCardMinor)
                if (st.giftCardParts.isNotEmpty()) put("partials", JsonArray(st.giftCardParts))
            }
        }

        val body = buildJsonObject {
            // Status, method and payment details go in one body, so they are written by a single
            // update.
            putString("status", "paid")
            putString("paymentMethod", method)
            put("posPayment", posPayment)
        }

        return postUpdate(domain, orderId, "update", body)
    }

    /**
     * Deletes a line by sending an item change with `delete` set, combined
     * with the given changes.
     */
    suspend fun deleteLine(
        domain: String,
        orderId: String,
        lineId: String,
        changes: JsonObject?,
    ): SignalResult {
        val itemChange = buildJsonObject {
            putString("lineId", lineId)
            put("delete", JsonPrimitive(true))
        }
        val items = LocaleTagUtils.buildItemChangesPayload(itemChange, utcNow(), changes)
        return postUpdate(domain, orderId, "update", items)
    }

    /**
     * Posts a raw body to the flat-file order path for [action] and returns
     * that path.
     */
    suspend fun fetchOrderFile(domain: String, orderId: String, action: String, body: String): String {
        val orderIdUpper = orderId.uppercase()
        val segment = domain.uppercase()
        // The action is applied to the path by buildPath. The path is returned whatever the post
        // answers.
        val path = RequestUtils.buildPath("$segment/$orderIdUpper.order.json", action)
        submitAction("orders.example", path, body)
        return path
    }

    /**
     * Volatile so a submitter set on one thread is seen by the next write on another without
     * locking.
     */
    @Volatile
    private var remote: PosOrderSubmitter? = null

    /**
     * Sets the submitter that [postUpdate] delegates to. When null
     * (default), [postUpdate] uses the flat-file path ([legacyPostUpdate]).
     */
    fun setRemote(submitter: PosOrderSubmitter?) {
        remote = submitter
    }

    /**
     * Write path for order updates. When [remote] is set, this sends an
     * [OrderSignalCommand] through [PosOrderSubmitter.submit]; otherwise it
     * falls through to [legacyPostUpdate].
     */
    suspend fun postUpdate(domain: String, orderId: String, action: String, payload: JsonObject): SignalResult {
        // Local copy so the check and the submit use the same submitter.
        val remoteClient = remote
        if (remoteClient != null) {
            return remoteClient.submit(
                OrderSignalCommand(action, domain, orderId, payload, null, null),
            )
        }
        return legacyPostUpdate(domain, orderId, action, payload)
    }

    /** Flat-file write; any failure becomes a failed result carrying its message. */
    private suspend fun legacyPostUpdate(domain: String, orderId: String, action: String, payload: JsonObject): SignalResult {
        val orderIdUpper = orderId.uppercase()
        val segment = domain.uppercase()
        val path = RequestUtils.buildPath("$segment/$orderIdUpper.order.json", action)
        val body = RequestUtils.serialize(payload)
        // error may be null when the thrown exception has no message.
        return try {
            submitAction("orders.example", path, body)
            SignalResult(status = "success", writes = 8, lastPath = path, success = true, error = null)
        } catch (err: CancellationException) {
            throw err
        } catch (err: Throwable) {
            SignalResult(status = "failed", lastPath = path, error = err.message, success = false)
        }
    }

    internal companion object {
        /**
         * ISO-8601 in UTC ending in "Z". Seconds and fractions are dropped when they are zero, so
         * the string length varies.
         */
        fun utcNow(): String = OffsetDateTime
            .now(ZoneOffset.UTC)
            .toString()
    }
}
