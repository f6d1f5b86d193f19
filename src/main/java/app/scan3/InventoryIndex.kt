/*
 * Holds product lookups by barcode, item id and PLU plus per-item SKU lists, and picks which
 * products EligibilityRules.evaluate sees for an item and variant.
 */
package app.scan3

internal data class InventoryIndex(
  val byBarcode: Map<String, ScanProduct?>,
  val byItemId: Map<String, ScanProduct?>,
  val byPlu: Map<String, ScanProduct?>,
  val skusByItem: Map<String, List<ScanProduct?>>
) {
  fun lookup(itemId: String, variantId: String?): SaleEligibility {
    val items = byItemId
    val item: ScanProduct? = items[itemId]
    val id = variantId?.trim()
    val variants = skusByItem
    // A blank variant id, or one equal to the item id, counts as absent.
    if (id != null && id.isNotEmpty() && id != itemId) {
      val matchingVariant: ScanProduct? = items[id]
      if (matchingVariant != null) {
        // A known variant is both source and packing.
        return EligibilityRules.evaluate(listOfNotNull(item, matchingVariant), matchingVariant, matchingVariant)
      }
      // An unknown variant falls back to the item and all its SKUs, with no source or packing.
      return EligibilityRules.evaluate(listOfNotNull(item) + (variants[itemId] ?: emptyList()), null, null)
    }

    val itemsList: List<ScanProduct?> = listOfNotNull(item) + (variants[itemId] ?: emptyList())
    // The item serves as packing, so a keg item clears the sensitive flag.
    return EligibilityRules.evaluate(itemsList, null, item)
  }

  companion object {
    val EMPTY: InventoryIndex = InventoryIndex(mapOf(), mapOf(), mapOf(), mapOf())
  }
}
