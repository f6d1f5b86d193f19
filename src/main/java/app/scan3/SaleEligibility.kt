package app.scan3

/**
 * What EligibilityRules decides for one sale line.
 */
internal data class SaleEligibility(
  val hasDocument: Boolean,
  val availableInAnyStorage: Boolean,
  val isAlco: Boolean,
  val isSensitive: Boolean
) {
  /** The sale gate's names: a strong drink (no beer, cider, poire or mead) needs the QUAVILIO check. */
  val quavilio: Boolean get() = isAlco

  /** An excisable beer, cider, poire or mead (never a keg), or a stocked product without alcohol, needs the marking check. */
  val marking: Boolean get() = isSensitive
}
