/*
 * Serializable target of a scanned code; variantId may be omitted.
 */
package app.scan3

import kotlinx.serialization.Serializable

@Serializable
internal data class ScanIndexRef(
  val itemId: String,
  val variantId: String? = null
)
