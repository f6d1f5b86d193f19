package app.bridge

/** The request failed; [reason] is the Bridge's error message, the HTTP status or the I/O error. */
data class Failed(val reason: String) : ScanOutcome
