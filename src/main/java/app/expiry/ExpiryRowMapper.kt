package app.expiry

import app.core.LotExpiry
import java.time.Instant
import java.time.ZoneId

/**
 * Маппит один [SnapLot] в [ExpiryRow] для «Срок годности». Pure-fun `(SnapLot) -> ExpiryRow?`,
 * зависит от времени/зоны/warning-окна и имени-маппера (productId → имя).
 * Контракт: возвращает null, если партия «свежая» (urgency=OK) или
 * без даты (urgency=UNDATED).
 */
class ExpiryRowMapper(
  val nowMs: Long,
  val zone: ZoneId,
  val warnDays: Int,
  val mapName: (String) -> String?,
) : (SnapLot) -> ExpiryRow? {
  override fun invoke(lot: SnapLot): ExpiryRow? {
    val days = LotExpiry.daysUntilExpiry(lot, nowMs, zone)
    val urgency =
      when {
        days == null -> Urgency.UNDATED
        // isExpired is checked first, so a lot it flags shows as EXPIRED even when days is 0 or
        // more.
        LotExpiry.isExpired(lot, nowMs, zone) || days < 0 -> Urgency.EXPIRED
        days == 0 -> Urgency.TODAY
        // A set soonAtMs replaces the warnDays window. With days = 2, warnDays = 3 and nowMs
        // before soonAtMs, the result is OK and the lot is dropped.
        lot.soonAtMs != null ->
          if (nowMs >= lot.soonAtMs!!) Urgency.SOON else Urgency.OK
        days <= warnDays -> Urgency.SOON
        else -> Urgency.OK
      }
    if (urgency == Urgency.OK || urgency == Urgency.UNDATED) return null
    val mapped = mapName(lot.productId)
    return ExpiryRow(
      lot = lot,
      productName = mapped ?: lot.productId,
      urgency = urgency,
      daysLeft = LotExpiry.daysUntilExpiry(lot, nowMs, zone) ?: 0,
      lastDay =
        lot.expiryDate
          ?: (lot.expiresAtMs ?: lot.effectiveAtMs)?.let {
            // Subtracting 1 ms makes an expiry exactly at midnight report the previous date. 00:00
            // on the 10th gives the 9th.
            Instant.ofEpochMilli(it - 1).atZone(zone).toLocalDate().toString()
          },
      known = mapped != null,
    )
  }
}
