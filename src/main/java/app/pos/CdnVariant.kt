/*
 * Every field has a default, so any JSON key may be omitted.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class CdnVariant(
  val id: String = "",
  val name: String = "",
  val price: Double = 0.0,
  val isDefault: Boolean = false
)
