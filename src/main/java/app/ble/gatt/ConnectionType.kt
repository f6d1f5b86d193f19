package app.ble.gatt

/** How a printer is reached, with the name used in printer ids. */
enum class ConnectionType(val wire: String) {
    BLE("ble"),
    BT_SPP("bt"),
    TCP("tcp"),
}
