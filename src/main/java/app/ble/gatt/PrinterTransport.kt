package app.ble.gatt

/** Delivers one job's bytes to a printer. */
interface PrinterTransport {
    suspend fun write(payload: ByteArray): PrintOutcome
}
