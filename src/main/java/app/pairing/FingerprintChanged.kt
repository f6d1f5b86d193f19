package app.pairing

/// The server presented a different certificate than the pinned one.
data class FingerprintChanged(val presented: String) : PinResult
