/*
 * A PinResult that carries nothing but a detail string.
 */
package app.pairing

data class Failed(val detail: String) : PinResult
