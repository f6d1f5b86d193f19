package app.pairing

/**
 * pairingAttempt maps this to UNREACHABLE; detail is not copied into LanPairState.
 */
data class Unreachable(val detail: String) : ActionStore
