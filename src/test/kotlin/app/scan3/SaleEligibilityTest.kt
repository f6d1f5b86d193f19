package app.scan3

import org.junit.Assert.assertEquals
import org.junit.Test

/** T14 sale eligibility: EligibilityRules classifies scanned items through InventoryIndex.lookup. */
class SaleEligibilityTest {

    private fun product(id: String, category: String? = null, excisable: Boolean? = null, container: String? = null) =
        ScanProduct(id = id, isAlcohol = category != null, alcoholCategory = category, isExcisable = excisable, container = container)

    private val index = listOf(
        product("beer", "beer", excisable = true),
        product("spirit", "vodka", excisable = true),
        product("keg", "beer", excisable = true, container = "keg"),
        product("juice").copy(inStock = true),
    ).associateBy { it.id }.let { InventoryIndex(emptyMap(), it, emptyMap(), emptyMap()) }

    @Test
    fun classifiesBeerSpiritKegAndPlainItem() {
        // A listed type with an excisable entry is sensitive and not flagged as alcohol.
        assertEquals(SaleEligibility(true, false, false, true), index.lookup("beer", null))
        // A type outside beer/cider/poire/mead is flagged and never sensitive.
        assertEquals(SaleEligibility(true, false, true, false), index.lookup("spirit", null))
        // A keg variant is never sensitive.
        assertEquals(SaleEligibility(true, false, false, false), index.lookup("beer", "keg"))
        // Without alcohol, sensitivity follows stock.
        assertEquals(SaleEligibility(false, true, false, true), index.lookup("juice", null))
        // An unknown variant falls back to the item's SKUs with no packing, so a keg SKU among them keeps it sensitive.
        val withSkus = index.copy(skusByItem = mapOf("beer" to listOf(product("keg-sku", "beer", excisable = true, container = "keg"))))
        assertEquals(SaleEligibility(true, false, false, true), withSkus.lookup("beer", "v-unknown"))
    }
}
