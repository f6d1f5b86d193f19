/*
 * Turns a product's lot snapshot and FEFO setting into a Decision, turns that Decision into a
 * localized text plus a warning flag, and prepares the sorted expiry journal and its urgency
 * counters. evaluate reads the clock itself, while buildExpiryRows takes the time as an argument.
 */
package app.expiry

import app.batches.BatchesStrings
import app.core.LocaleSupport
import app.core.ProductParser
import app.core.LotExpiry
import app.tsd.MoveType
import app.tsd.SnapshotMeta
import java.time.Instant
import java.time.ZoneId

/**
 * Все expiry-BL-функции. Pure Kotlin, без Android-зависимостей.
 */
////////////////////////////////////////////////////////////////////////////////
// EVALUATION
////////////////////////////////////////////////////////////////////////////////
object ExpiryLogic {

  fun evaluate(kind: MoveType, productId: String, holdReason: String?, lotCode: String?, snapshotProvider: SnapshotMeta?): Decision {
    val now = System.currentTimeMillis()
    val lots = ProductParser.parseProducts(snapshotProvider?.lotsJson)
    val posService = snapshotProvider?.settings
    // A missing snapshot or settings, or any value other than off and strict, falls back to SOFT.
    val policy = when (posService?.getString("fefo", "soft")) {
      "off" -> FefoPolicy.OFF
      "strict" -> FefoPolicy.STRICT
      else -> FefoPolicy.SOFT
    }

    val zone = ZoneId.systemDefault()
    if (kind !in MovementFilters.OUTBOUND_AND_WRITEOFF_KINDS || policy == FefoPolicy.OFF) return NoDecision

    val list1 = lots.filter { lot ->
      lot.productId == productId &&
        (lot.state == "active" || lot.state == "on_hold")
    }
    if (list1.isEmpty()) return NoDecision

    // Lots are matched only when a hold reason or lot code is given; without either, matched stays
    // empty and the hint branch below is used.
    val matched =
      if (!holdReason.isNullOrBlank() || !lotCode.isNullOrBlank()) {
        list1
          .filter { MovementFilters.matches(it, holdReason, lotCode, zone) }
          .sortedWith(MovementFilters.SORTER)
      } else {
        emptyList()
      }

    return when {
      matched.isNotEmpty() && kind in MovementFilters.OUTBOUND_KINDS -> {
        val strict = policy == FefoPolicy.STRICT
        val usable = matched.filter { !LotExpiry.isExpired(it, now, zone) }
        if (usable.isEmpty()) {
          HoldDecision(strict)
        } else {
          // Earlier is reported only when the found lot is not usable and strictly precedes the
          // first usable lot; a null effectiveAtMs counts as Long.MAX_VALUE, so an undated
          // candidate never wins, e.g. 100 against 200 gives Earlier, while 200 against 100 gives
          // NoDecision.
          val best = MovementFilters.findMovement(kind, productId, list1, now, zone)
          if (
            best != null &&
            best !in usable &&
            (best.effectiveAtMs ?: Long.MAX_VALUE) <
            (usable[0].effectiveAtMs ?: Long.MAX_VALUE)
          ) {
            Earlier(best, strict)
          } else {
            NoDecision
          }
        }
      }

      matched.isEmpty() -> {
        // A hint is only useful when several lots are active at once.
        if (list1.count { it.state == "active" } >= 2) {
          // This search is given all lots of the snapshot, not the product's filtered list.
          val best = MovementFilters.findMovement(kind, productId, lots, now, zone)
          if (best == null) NoDecision
          else Next(best, kind == MoveType.WRITEOFF)
        } else {
          NoDecision
        }
      }

      else -> NoDecision
    }
  }

////////////////////////////////////////////////////////////////////////////////
// URGENCY COUNTS
////////////////////////////////////////////////////////////////////////////////

  fun countUrgencies(rows: List<ExpiryRow>): UrgencyCounts =
    UrgencyCounts(
      expired = rows.count { it.urgency == Urgency.EXPIRED },
      today = rows.count { it.urgency == Urgency.TODAY },
      soon = rows.count { it.urgency == Urgency.SOON },
    )

////////////////////////////////////////////////////////////////////////////////
// BUILD EXPIRY ROWS — filter, map, sort
////////////////////////////////////////////////////////////////////////////////

  fun buildExpiryRows(now: Long, nameMapper: (String) -> String?, lots: List<SnapLot>): List<ExpiryRow> {
    // The warning window is fixed at three days, and lots pass only when NOT_CLOSING returns true;
    // rows are ordered by days left, then urgency declaration order, name and last day, with a
    // null last day first.
    val warnDays = 3
    val zone = ZoneId.systemDefault()
    val mapper = ExpiryRowMapper(nowMs = now, zone = zone, warnDays = warnDays, mapName = nameMapper)
    return lots
      .asSequence()
      .filter { LotMapper.NOT_CLOSING(it) == true }
      .mapNotNull(mapper)
      .sortedWith(
        compareBy<ExpiryRow> { it.daysLeft }
          .thenBy { it.urgency }
          .thenBy { it.productName }
          .thenBy { it.lastDay }
      )
      .toList()
  }

  /** Localized message for a decision and whether it is a warning; null when there is nothing to say. */
  fun buildMessage(d: Decision, loc: String): Pair<String, Boolean>? {
    val s = LocaleSupport.forLocale(loc)
    return when (d) {
      // Next is informational, while Earlier and HoldDecision are warnings; hold texts are used as
      // is, without placeholders.
      NoDecision -> null
      is Next -> {
        val tpl = if (d.writeoff) s.writeoffNext else s.fefoNext
        BatchesStrings.fillPlaceholders(tpl, *buildDetailPairs(s, loc, d.lot)) to false
      }

      is Earlier -> {
        val tpl = if (d.strict) s.fefoStrict else s.fefoEarlier
        BatchesStrings.fillPlaceholders(tpl, *buildDetailPairs(s, loc, d.first)) to true
      }

      is HoldDecision -> (if (d.strict) s.expiredShipStrict else s.expiredShip) to true
    }
  }

  /** Placeholder values "lot" and "date" for a lot. */
  fun buildDetailPairs(s: BatchesStrings, loc: String, lot: SnapLot): Array<Pair<String, String>> = arrayOf(
    "lot" to (lot.lotCode ?: s.noLotNumber),
    "date" to ((lot.expiryDate ?: (lot.expiresAtMs ?: lot.effectiveAtMs)?.let {
      // One millisecond is subtracted so an instant at exactly local midnight yields the previous
      // day, e.g. the midnight starting the 10th gives the 9th; the date shows as a dash when no
      // date exists or formatting returns null.
      Instant.ofEpochMilli(it - 1L).atZone(ZoneId.systemDefault()).toLocalDate().toString()
    })?.let { LocaleSupport.formatIsoDate(it, loc) ?: "—" } ?: "—"),
  )
}
