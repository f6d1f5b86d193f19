/*
 * Serializable variant record whose id, name, price and default flag all have defaults.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class CdnVariant(
    val id        : String = "",
    val name      : String = "",
    val price     : Double = 0.0,
    val isDefault : Boolean = false,
)
