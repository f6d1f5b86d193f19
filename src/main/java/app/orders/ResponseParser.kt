/*
 * Turns response text into sync Outcome values. parseOutcome reads a JSON envelope whose state
 * field picks the Outcome subtype. Its result object supplies the code, version, review, ids and a
 * checkAfter hint, which parseDeadline turns into a delay. storedAtMillis separately reads a
 * storedAt timestamp when the caller passes the signal_stored state. Malformed text, non-object
 * JSON and unknown states give null instead of throwing.
 */
package app.orders

import app.sync2.AppliedResult
import app.sync2.ConflictResult
import app.sync2.Outcome
import app.sync2.RejectedResult
import app.sync2.UncertainResult
import java.time.Instant
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

object ResponseParser {
    /**
     * Needs both the signal_stored state and text. Malformed text, non-object JSON, or a missing
     * or non-numeric storedAt gives null.
     */
    fun storedAtMillis(state: String?, text: String?): Long? {
        if (state != "signal_stored" || text == null) return null
        // The cast sits inside runCatching, so a JSON array or primitive is handled like a parse
        // failure.
        val stored = runCatching { lenientJson.parseToJsonElement(text) as JsonObject }
            .getOrNull()
            ?: return null
        return (stored["storedAt"] as? JsonPrimitive)?.longOrNull
    }

    fun parseOutcome(text: String?): Outcome? {
        val envelope = text?.let { runCatching { lenientJson.parseToJsonElement(it) as JsonObject }.getOrNull() }
            ?: return null
        // A missing or non-object result becomes an empty object, so every lookup below returns
        // null instead of failing.
        val result = envelope["result"] as? JsonObject ?: JsonObject(emptyMap())
        fun s(k: String): String? = stringField(result, k)
        // A missing code falls back to the state name for the rejected, uncertain and conflict
        // results.
        val code = s("code")
        // "pending" becomes Uncertain with code "in_progress"; ids keeps only numeric
        // values; any other state gives null.
        return when (stringField(envelope, "state")) {
            "applied" -> AppliedResult(
                canonVersion = s("canonVersion"), review = s("review"),
                ids = (result["ids"] as? JsonObject)
                    ?.mapValues { (_, v) -> (v as? JsonPrimitive)?.longOrNull }
                    ?.mapNotNull { (k, v) -> v?.let { k to it } }?.toMap().orEmpty(),
                raw = text,
            )
            "rejected" -> RejectedResult(code ?: "rejected", text)
            "uncertain" -> UncertainResult(code = code ?: "uncertain", checkAfterMs = parseDeadline(System.currentTimeMillis(), s("checkAfter")), raw = text)
            "pending" -> UncertainResult(code = "in_progress", checkAfterMs = parseDeadline(System.currentTimeMillis(), s("checkAfter")), raw = text)
            "conflict" -> ConflictResult(code ?: "conflict", text)
            else -> null
        }
    }

    /**
     * Same rule as OrderPayloads.stringField: null for absent, non-primitive or JSON null values.
     */
    fun stringField(payload: JsonObject, key: String): String? =
        (payload[key] as? JsonPrimitive)?.contentOrNull

    /** Delay in ms until [value]: a number of seconds, or an ISO-8601 instant relative to [nowMs]. */
    fun parseDeadline(nowMs: Long, value: String?): Long? {
        // A null or blank hint means no deadline.
        if (value.isNullOrBlank()) return null
        // Whole seconds are tried first, e.g. "30" gives 30000, and negatives clamp to 0. Decimals
        // such as "1.5" fail Int parsing and fall through to instant parsing.
        value.toIntOrNull()?.let { return (it * 1000L).coerceAtLeast(0) }
        return try {
            (Instant.parse(value).toEpochMilli() - nowMs).coerceAtLeast(0)
        } catch (e: Throwable) {
            // Any value that is neither whole seconds nor an ISO-8601 instant yields null instead
            // of propagating an error.
            null
        }
    }
}
