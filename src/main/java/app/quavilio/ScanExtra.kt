package app.quavilio

/** A mark not on the waybill, kept as extra. */
data object ScanExtra : PairingOutcome
