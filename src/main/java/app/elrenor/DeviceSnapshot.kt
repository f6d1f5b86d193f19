/*
 * Holds one device's identity, kind, role, connection details and nested status as a serializable
 * record.
 */
package app.elrenor

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an object missing any key still decodes.
 */
@Serializable
data class DeviceSnapshot(
    val id: String = "",
    val name: String = "",
    @Serializable(with = DeviceKindSerializer::class) val kind: DeviceKind = DeviceKind.Unknown,
    @Serializable(with = DeviceRoleSerializer::class) val role: DeviceRole = DeviceRole.None,
    val transport: String = "",
    val address: String = "",
    val model: String = "",
    val status: DeviceStatus = DeviceStatus(),
)
