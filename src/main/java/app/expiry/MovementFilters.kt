package app.expiry

import app.tsd.MoveType
import app.core.LotExpiry
import app.core.ProductParser
import java.time.Instant
import java.time.ZoneId

/**
 * Filtering and comparator helpers for lots: lot/expiry matching and resolving a movement of a
 * given kind for a product.
 */
object MovementFilters {
    val OUTBOUND_KINDS: Set<MoveType> = setOf(MoveType.TRANSFER_OUT, MoveType.PICKING)

    val OUTBOUND_AND_WRITEOFF_KINDS: Set<MoveType> =
        OUTBOUND_KINDS + setOf(MoveType.WRITEOFF, MoveType.RETURN)

    /**
     * Lots without an expiry sort last; ties break on product and then id, so the order is total
     * and repeatable.
     */
    val SORTER = compareBy<SnapLot> { it.effectiveAtMs ?: it.expiresAtMs ?: Long.MAX_VALUE }.thenBy { it.productId }.thenBy { it.id }

    fun matches(lot: SnapLot, lotCode: String?, expiryIso: String?, zone: ZoneId): Boolean {
        val wantLot = lotCode?.trim()?.takeIf { it.isNotEmpty() }
        val wantExpiry = expiryIso?.takeIf { ProductParser.isIsoDate(it) }
        // With neither a lot code nor a valid ISO date to match on, no lot matches, so an empty
        // query never selects every lot.
        if (wantLot == null && wantExpiry == null) return false
        if (wantLot != null && lot.lotCode.orEmpty() != wantLot) return false
        if (wantExpiry != null) {
            val expDate = lot.expiryDate
            // A stored expiry date takes precedence, and the timestamp is only used when that date
            // is absent.
            if (expDate != null) return expDate == wantExpiry
            val ms = lot.expiresAtMs ?: return false
            // The expiry instant is taken one millisecond early before it is turned into a date.
            return Instant.ofEpochMilli(ms - 1).atZone(zone).toLocalDate().toString() == wantExpiry
        }
        return true
    }

    /**
     * Lots that are not active or have expired at nowMs are never returned; the earliest expiry wins.
     */
    fun findMovement(kind: MoveType, productId: String, matching: List<SnapLot>, nowMs: Long, zone: ZoneId): SnapLot? =
        matching.asSequence()
            .filter { it.productId == productId }
            .filter { it.state == "active" && !LotExpiry.isExpired(it, nowMs, zone) }
            .sortedWith(SORTER)
            .firstOrNull()
}
