/*
 * Carries an error message as a PriceEntry, printed as Network(error=...).
 */
package app.orders

data class NetworkError(val error: String) : PriceEntry {
    override fun toString(): String = "Network(error=$error)"
}
