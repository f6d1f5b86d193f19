package app.pairing

/**
 * Pin result whose pair is untyped and may be null.
 */
data class Success(val pair: Any?) : PinResult
