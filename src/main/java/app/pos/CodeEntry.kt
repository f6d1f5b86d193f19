/*
 * Serializable shape of one table entry in the owner's codes file, where every field is optional.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class CodeEntry(
  val name: String? = null,
  val locationId: String? = null,
  val type: String? = null,
  val serviceFeeEnabled: Boolean? = null,
  val serviceFeeType: String? = null,
  val serviceFeeValue: Double? = null,
) {
  companion object
}
