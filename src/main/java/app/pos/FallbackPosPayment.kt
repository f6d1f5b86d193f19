/*
 * Holds a payment total with an optional amount received and change given.
 */
package app.pos

data class FallbackPosPayment(val total: Double, val received: Double?, val change: Double?)
