package app.ble.gatt

/** Найденный принтер и способ подключения к нему. */
data class FoundPrinter(
    val name: String,
    val kind: ConnectionType,
    val address: String,
    val bonded: Boolean,
)
