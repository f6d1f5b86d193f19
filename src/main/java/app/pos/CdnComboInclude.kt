/*
 * Serializable combo item with a name and quantity, defaulting to empty and zero.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class CdnComboInclude(
    val name: String = "",
    val quantity: Double = 0.0,
)
