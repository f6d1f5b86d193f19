package print

import app.ble.gatt.ConnectionType
import app.printing.tspl.PrinterOptions
import kotlinx.serialization.Serializable

/** A saved printer: [address] is a MAC, or host:port for TCP. */
@Serializable
data class PrinterProfile(
    val id: String,
    val name: String,
    val type: ConnectionType,
    val address: String,
    val options: PrinterOptions,
)
