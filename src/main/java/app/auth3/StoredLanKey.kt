/*
 * Holds one entry of a StoredLan key set as three serializable strings.
 */
package app.auth3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lanmevia.auth.grant.OfflineGrantClient.StoredLanKey")
internal data class StoredLanKey(
    val id: String,
    val day: String,
    val key: String,
)
