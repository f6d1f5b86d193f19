/*
 * Serializable map of scanned codes to refs; every field has a default.
 */
package app.scan3

import kotlinx.serialization.Serializable

@Serializable
internal data class ScanIndexFile(
  val version: Int = 1,
  val codes: Map<String, ScanIndexRef> = emptyMap(),
  val updatedAt: String? = null
)
