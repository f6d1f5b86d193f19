/*
 * Builds a SaleEligibility from a product set: alcohol items decide the document and category
 * flags, stock decides availability, and a keg packing clears the sensitive flag.
 */
package app.scan3

internal object EligibilityRules {
  private val ALCOHOL_TYPES = setOf("beer", "cider", "poire", "mead")

  fun evaluate(
    infos: List<ScanProduct?>,
    from: ScanProduct?,
    packing: ScanProduct?
  ): SaleEligibility {
    val items: List<ScanProduct> = infos.filter { it?.isAlcohol == true }.filterNotNull()
    // True when an alcohol item has no type or a type outside ALCOHOL_TYPES
    var hasItem = false
    if (items.isNotEmpty()) {
      // Without an alcohol source, any alcohol item whose type is missing or unknown sets the
      // flag; otherwise only the source's type is checked.
      if (from?.isAlcohol != true) {
        hasItem = items.any { item -> item.alcoholCategory?.let { ALCOHOL_TYPES.contains(it) } != true }
      } else if (from?.alcoholCategory?.let { ALCOHOL_TYPES.contains(it) } != true) {
        hasItem = true
      }
    }
    val inv = infos.any { it?.inStock == true }
    // Sensitive is false for kegs, otherwise excisable-with-known-types when alcohol exists, else
    // the stock flag.
    return SaleEligibility(
      hasDocument = items.isNotEmpty(),
      availableInAnyStorage = inv,
      isAlco = hasItem,
      isSensitive = if (packing?.container == "keg") false
        else if (items.isNotEmpty()) (!hasItem && infos.any { it?.isExcisable == true })
        else inv
    )
  }
}
