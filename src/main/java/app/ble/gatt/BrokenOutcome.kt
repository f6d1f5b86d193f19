package app.ble.gatt

/**
 * Failure outcome that broke after [bytesWritten] bytes had been written;
 * [reason] describes why.
 */
data class Broken(
    val reason: String,
    val bytesWritten: Int,
) : GattResult
