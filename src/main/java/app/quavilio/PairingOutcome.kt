package app.quavilio

/** The verdict on one scanned excise mark while a waybill is reconciled. */
sealed interface PairingOutcome
