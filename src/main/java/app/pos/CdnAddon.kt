/*
 * Serializable addon record whose fields all have defaults, so absent keys still decode.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class CdnAddon(
    val id: String = "",
    val name: String = "",
    val price: Double = 0.0
)
