/*
 * Payment result for a failed payment, holding only the error text.
 */
package app.pos

internal data class Failed(val error: String) : PaymentResult
