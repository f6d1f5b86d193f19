/*
 * A TokenInfo result carrying a value and an optional fresh OrderFile.
 */
package app.orders2

data class Allowed(val value: Any?, val fresh: OrderFile?) : TokenInfo()
