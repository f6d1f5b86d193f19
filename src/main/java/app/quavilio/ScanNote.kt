package app.quavilio

/** Note about the verdict of the last scan. */
data class ScanNote(val verdict: PairingOutcome)
