package app.ble.gatt

/** Найденный принтер и способ подключения к нему. */
data class FoundPrinter(
    val name: String,
    val type: ConnectionType,
    val address: String,
    val bonded: Boolean,
)
