package app.elrenor

import kotlinx.serialization.Serializable

/**
 * Decoding fails without lines; deviceId may be omitted and stays null.
 */
@Serializable
data class DisplayRequest(val deviceId: String? = null, val lines: List<String>)
