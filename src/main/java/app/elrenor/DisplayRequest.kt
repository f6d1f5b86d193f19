/*
 * Asks to show text lines: lines is required, and deviceId defaults to null.
 */
package app.elrenor

import kotlinx.serialization.Serializable

@Serializable
data class DisplayRequest(
    val deviceId: String? = null,
    val lines: List<String>,
)
