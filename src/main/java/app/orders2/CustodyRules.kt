package app.orders2

import kotlinx.serialization.json.JsonObject
import java.time.Instant
import java.util.Locale

/** Reads an order's courier custody record ({state, holderSub, holderName, pickedUpAt, ...}). */
object CustodyRules {
    /** Custody states in which the courier brings the order back himself. */
    val selfReturnStates = setOf("self_return")

    val unavailableReasons: List<String> get() = CourierLifecycle.UNAVAILABLE_REASONS

    data class ReturnRef(val id: String, val since: String?)

    data class AttemptRef(val id: String, val deadline: String?)

    /** The order's custody record; an order without one gives an empty, inactive record. */
    fun record(order: Order): CustodyMarker {
        val s = order.courierCustody as? JsonObject ?: return CustodyMarker("", "", null, "")
        fun opt(key: String) = CourierLifecycle.stringField(key, s).takeIf { it.isNotEmpty() }
        return CustodyMarker(
            CourierLifecycle.stringField("state", s), CourierLifecycle.stringField("holderSub", s), opt("holderName"),
            CourierLifecycle.stringField("pickedUpAt", s), opt("since"), opt("attemptId"), opt("waitUntil"),
            opt("returnId"), opt("reason"), opt("holderPhone"),
        )
    }

    /** A courier holds the order: the record names its holder and when it was picked up. */
    fun isActive(record: CustodyMarker): Boolean = record.holderSub.isNotEmpty() && record.pickedUpAt.isNotEmpty()

    fun clean(value: String?): String = value?.trim().orEmpty()

    fun normalize(value: String?): String = clean(value).lowercase(Locale.ROOT)

    fun returnInfo(record: CustodyMarker): ReturnRef? =
        clean(record.returnId).takeIf { it.isNotEmpty() }?.let { ReturnRef(it, record.since) }

    /** The delivery attempt the courier reported the customer unavailable in, while it is open. */
    fun openAttempt(record: CustodyMarker): AttemptRef? =
        clean(record.attemptId).takeIf { it.isNotEmpty() && normalize(record.state) == "unavailable" }
            ?.let { AttemptRef(it, record.waitUntil) }

    fun parseTime(value: String?): Long? = runCatching { Instant.parse(clean(value)).toEpochMilli() }.getOrNull()
}
