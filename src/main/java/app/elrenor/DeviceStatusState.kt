package app.elrenor

import kotlinx.serialization.Serializable

/** A bridge device's state; [wire] is its name on the bridge's JSON. */
@Serializable(with = DeviceStatusStateSerializer::class)
enum class DeviceStatusState(val wire: String) {
    Unknown("unknown"),
    Online("online"),
    Offline("offline"),
    Error("error"),
}

/** Unknown states decode to [DeviceStatusState.Unknown]. */
internal object DeviceStatusStateSerializer :
    FallbackEnumSerializer<DeviceStatusState>("com.lanmevia.orders.elrenor.DeviceState", DeviceStatusState.values(), { wire }, DeviceStatusState.Unknown)
