package app.bridge

/**
 * Bridge no alcanzable; [reason] describe el motivo.
 */
data class Unreachable(val reason: String) : ScanOutcome
