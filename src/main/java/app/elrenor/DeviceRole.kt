package app.elrenor

import kotlinx.serialization.Serializable

/** What a bridge device is used for; [wire] is its name on the bridge's JSON. */
@Serializable(with = DeviceRoleSerializer::class)
enum class DeviceRole(val wire: String) {
    None("none"),
    ReceiptPrinter("receipt_printer"),
    LabelPrinter("label_printer"),
    CustomerDisplay("customer_display"),
    Scale("scale"),
}

/** Unknown roles decode to [DeviceRole.None]. */
internal object DeviceRoleSerializer :
    FallbackEnumSerializer<DeviceRole>("com.lanmevia.orders.elrenor.DeviceRole", DeviceRole.values(), { wire }, DeviceRole.None)
