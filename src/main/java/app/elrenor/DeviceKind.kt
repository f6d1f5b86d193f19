package app.elrenor

import kotlinx.serialization.Serializable

/** The kind of hardware behind a bridge device; [wire] is its name on the bridge's JSON. */
@Serializable(with = DeviceKindSerializer::class)
enum class DeviceKind(val wire: String) {
    Unknown("unknown"),
    Printer("printer"),
    Display("display"),
    Scale("scale"),
}

/** Unknown kinds decode to [DeviceKind.Unknown]. */
internal object DeviceKindSerializer :
    FallbackEnumSerializer<DeviceKind>("com.lanmevia.orders.elrenor.DeviceKind", DeviceKind.values(), { wire }, DeviceKind.Unknown)
