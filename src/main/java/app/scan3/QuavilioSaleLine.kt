/*
 * Identifies a sold item, an optional variant and its name.
 */
package app.scan3

internal data class QuavilioSaleLine(
  val itemId: String,
  val variantId: String?,
  val name: String
)
