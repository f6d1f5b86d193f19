/*
 * A PinResult holding an echoed string and the tokenLeft flag.
 */
package app.pairing

data class EchoMismatch(val echoed: String, val tokenLeft: Boolean) : PinResult
