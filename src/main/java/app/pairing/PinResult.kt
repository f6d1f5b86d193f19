package app.pairing

/** Outcome of pairing with the PC print bridge by PIN (POST /pair). */
sealed interface PinResult

/** The bridge refused the PIN (403). */
data object PinInvalid : PinResult

/** Too many wrong PINs: the bridge asks to wait (429). */
data object PinRateLimited : PinResult
