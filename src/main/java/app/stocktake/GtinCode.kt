/*
 * Holds a raw scan with its GTIN-14 form, optional inner GTIN and unit-level flag.
 */
package app.stocktake

data class GtinCode(
    val raw: String,
    val gtin14: String,
    val innerGtin: String?,
    val unitLevel: Boolean
) {
    override fun toString(): String =
        "Gtin(raw=$raw, gtin14=$gtin14, innerGtin=$innerGtin, unitLevel=$unitLevel)"
}
