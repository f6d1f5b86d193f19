/*
 * Serializable record of a URL and its fetch time in milliseconds.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class MenuWinnerRecord(
    val url: String,
    val fetchedAtMs: Long,
)
