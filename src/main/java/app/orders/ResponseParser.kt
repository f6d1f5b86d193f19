package app.orders

import app.sync2.Outcome
import java.time.Instant
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

object ResponseParser {
    fun storedAtMillis(state: String?, text: String?): Long? {
        // Only the "signal_stored" state carries a timestamp; invalid or non-object JSON gives
        // null.
        if (state != "signal_stored" || text == null) return null
        val stored = runCatching { lenientJson.parseToJsonElement(text) as JsonObject }
            .getOrNull()
            ?: return null
        return (stored["storedAt"] as? JsonPrimitive)?.longOrNull
    }

    fun parseOutcome(text: String?): Outcome? {
        // Text that is not a JSON object gives null rather than an Outcome.
        val envelope = text?.let { runCatching { lenientJson.parseToJsonElement(it) as JsonObject }.getOrNull() }
            ?: return null
        // A missing result acts as empty, so its fields read as null instead of failing.
        val result = envelope["result"] as? JsonObject ?: JsonObject(emptyMap())
        fun s(k: String): String? = stringField(result, k)
        val code = s("code")
        // "pending" becomes Uncertain with code "in_progress"; ids keeps only non-null primitive
        // values; any other state gives null.
        return when (stringField(envelope, "state")) {
            "applied" -> Outcome.Applied(
                canonVersion = s("canonVersion"), review = s("review"),
                ids = (result["ids"] as? JsonObject)
                    ?.mapValues { (_, v) -> (v as? JsonPrimitive)?.contentOrNull }
                    ?.mapNotNull { (k, v) -> v?.let { k to it } }?.toMap().orEmpty(),
                unknown = text,
            )
            "rejected" -> Outcome.Rejected(code ?: "rejected", text)
            "uncertain" -> Outcome.Uncertain(retryAfterMs = parseDeadline(System.currentTimeMillis(), s("checkAfter")), code = code ?: "uncertain", unknown = text)
            "pending" -> Outcome.Uncertain(retryAfterMs = parseDeadline(System.currentTimeMillis(), s("checkAfter")), code = "in_progress", unknown = text)
            "conflict" -> Outcome.Conflict(code ?: "conflict", text)
            else -> null
        }
    }

    fun stringField(payload: JsonObject, key: String): String? =
        (payload[key] as? JsonPrimitive)?.contentOrNull

    /** Delay in ms until [value]: a number of seconds, or an ISO-8601 instant relative to [nowMs]. */
    fun parseDeadline(nowMs: Long, value: String?): Long? {
        if (value.isNullOrBlank()) return null
        // Whole seconds are tried first: "30" → 30000, negatives clamp to 0. "1.5" fails both
        // parses and gives null.
        value.toIntOrNull()?.let { return (it * 1000L).coerceAtLeast(0) }
        // An instant already past gives 0, not a negative delay.
        return try {
            (Instant.parse(value).toEpochMilli() - nowMs).coerceAtLeast(0)
        } catch (e: Throwable) {
            null
        }
    }
}
