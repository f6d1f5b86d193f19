/*
 * Computes when a scheduled work item should next run, and parses stock-take ops from JSON into
 * StEvent records. nextBackoffDelay returns an absolute time, not a delay. It checks a periodic
 * override first, then retry backoff, then the periodic schedule, then a one-shot interval.
 * countOpFromJson yields an event that sets a counted quantity, and lineOpFromJson yields one that
 * adds a signed delta. Both return null when a required field is missing, and both use bizDate as
 * the actor when by.sub is absent.
 */
package app.core

import kotlin.ranges.coerceAtLeast as atLeast
import kotlin.ranges.coerceAtMost as atMost
import app.stocktake.JsonFields
import app.stocktake.StEvent
import androidx.work.BackoffPolicy
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

internal fun nextBackoffDelay(
    isBackoffRetry: Boolean,
    runAttemptCount: Int,
    backoffPolicy: BackoffPolicy,
    backoffDelayMillis: Long,
    lastEnqueueTime: Long,
    periodCount: Int,
    isPeriodic: Boolean,
    intervalMillis: Long,
    flexMillis: Long,
    flexDelayMillis: Long,
    scheduledOverride: Long,
): Long {
    // A periodic run with an override uses it, after the first period no sooner than 15 minutes after the last enqueue.
    if (scheduledOverride != Long.MAX_VALUE && isPeriodic) {
        return if (periodCount == 0) scheduledOverride else scheduledOverride.atLeast(900000L + lastEnqueueTime)
    }
    return if (isBackoffRetry) {
        val minDelay = if (backoffPolicy == BackoffPolicy.LINEAR) {
            runAttemptCount * backoffDelayMillis
        } else {
            // scalb(d, n - 1) is d times 2^(n - 1). For a 10000 ms delay on attempt 3 this gives
            // 40000 ms, where the linear branch gives 30000 ms.
            Math.scalb(backoffDelayMillis.toFloat(), runAttemptCount - 1).toLong()
        }
        // Backoff is capped at five hours.
        minDelay.atMost(18000000L) + lastEnqueueTime
    } else if (isPeriodic) {
        val periodStart = if (periodCount == 0) {
            lastEnqueueTime + intervalMillis
        } else {
            lastEnqueueTime + flexDelayMillis
        }
        // Only the first period is shifted, by flexDelayMillis minus flexMillis. Later periods
        // already start at lastEnqueueTime plus flexDelayMillis.
        if (flexMillis != flexDelayMillis && periodCount == 0) {
            flexDelayMillis - flexMillis + periodStart
        } else {
            periodStart
        }
    } else if (lastEnqueueTime != -1L) {
        lastEnqueueTime + intervalMillis
    } else {
        // No backoff, not periodic, and a lastEnqueueTime of -1 together mean there is no run
        // time.
        Long.MAX_VALUE
    }
}

/** Parses a stock-count op; returns null when a required field is missing. */
internal fun countOpFromJson(c: JsonObject, pending: Boolean, bizDate: String): StEvent? {
    val opId = JsonFields.getStringOrNull("countOpId", c) ?: return null
    val productId = JsonFields.getStringOrNull("productId", c) ?: return null
    val cell = JsonFields.getStringOrNull("cell", c)
    val zone = JsonFields.getStringOrNull("zone", c)
    val at = JsonFields.getStringOrNull("at", c) ?: return null
    val baseRev = JsonFields.getStringOrNull("baseRev", c)
    val countedQty = JsonFields.getDoubleOrNull("countedQty", c) ?: return null
    val actor = JsonFields.getStringOrNull("sub", c["by"] as? JsonObject) ?: bizDate
    return StEvent(opId, productId, null, cell, zone, at, set = countedQty, baseRev = baseRev, sub = actor, pending = pending)
}

/** Parses a stock line op; returns null when a required field is missing or the code resolves to nothing. */
internal fun lineOpFromJson(
    c: JsonObject,
    pending: Boolean,
    bizDate: String,
    resolved: Map<String, String>,
): StEvent? {
    val opId = JsonFields.getStringOrNull("lineOpId", c) ?: return null
    val productId = JsonFields.getStringOrNull("productId", c)
    val cell = JsonFields.getStringOrNull("cell", c)
    val zone = JsonFields.getStringOrNull("zone", c)
    val at = JsonFields.getStringOrNull("at", c) ?: return null
    val unk = JsonFields.getStringOrNull("unknownCode", c)
    // A productId wins. Otherwise, an unknownCode that is a key in resolved supplies the product.
    // A code missing from resolved leaves direct null.
    val direct = productId
        ?: unk?.let { u -> if (u in resolved) resolved[u] ?: return null else null }

    // With scanned codes, the delta is the number of codes minus duplicates, signed like qtyDelta.
    val qtyRaw = JsonFields.getDoubleOrNull("qtyDelta", c)
    val delta = qtyRaw?.let { q ->
        val tot = (c["codes"] as? JsonArray)?.size ?: 0
        // Without a non-empty codes array, qtyDelta is used as is. Otherwise only its sign is
        // kept, and zero counts as positive. For example, qtyDelta -1 with 5 codes and 2
        // duplicates gives -3.0.
        if (tot == 0) q
        else {
            val dups = (c["duplicateCodes"] as? JsonArray)?.size ?: 0
            (if (q < 0) -1.0 else 1.0) * (tot - dups)
        }
    }
    if (delta == null) return null
    val actor = JsonFields.getStringOrNull("sub", c["by"] as? JsonObject) ?: bizDate
    // The unknown code is stored only when no product was found, so an event never carries both a
    // product id and a code.
    return StEvent(opId, direct, if (direct == null) unk else null, cell, zone, at, add = delta, sub = actor, pending = pending)
}
