package app.scan3

/**
 * What EligibilityRules decides for one sale line.
 */
internal data class SaleEligibility(
  val hasDocument: Boolean,
  val availableInAnyStorage: Boolean,
  val isAlco: Boolean,
  val isSensitive: Boolean
)
