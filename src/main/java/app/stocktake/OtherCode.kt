/*
 * Wraps a raw scanned value, which toString prints as Other.
 */
package app.stocktake

data class OtherCode(val raw: String) {
    override fun toString(): String = "Other(raw=$raw)"
}
