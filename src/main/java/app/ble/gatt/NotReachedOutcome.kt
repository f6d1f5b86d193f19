package app.ble.gatt

/**
 * Failure outcome where the target was not reached; [reason] describes why.
 */
data class NotReached(val reason: String) : GattResult
