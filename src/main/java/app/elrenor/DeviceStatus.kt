/*
 * Holds a device's state, message and string details.
 */
package app.elrenor

import kotlinx.serialization.Serializable

/**
 * All fields have defaults, so since stays null when absent.
 */
@Serializable
data class DeviceStatus(
    @Serializable(with = DeviceStatusStateSerializer::class) val state: DeviceStatusState = DeviceStatusState.Unknown,
    val message: String = "",
    val details: Map<String, String> = emptyMap(),
    val since: String? = null,
)
