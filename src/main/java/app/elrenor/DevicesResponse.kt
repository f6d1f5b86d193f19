/*
 * Wraps a list of device snapshots; a missing list decodes as empty.
 */
package app.elrenor

import kotlinx.serialization.Serializable

@Serializable
data class DevicesResponse(val devices: List<DeviceSnapshot> = emptyList())
