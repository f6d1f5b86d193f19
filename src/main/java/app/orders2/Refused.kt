/*
 * A TokenInfo variant that carries an OrderFile, which may be null.
 */
package app.orders2

data class Refused(val fresh: OrderFile?) : TokenInfo()
