package app.quavilio

/** An empty scan, or one that is no mark. */
data object ScanEmpty : PairingOutcome
