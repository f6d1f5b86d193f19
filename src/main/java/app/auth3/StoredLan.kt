package app.auth3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A locationId and its LAN key set. */
@Serializable
@SerialName("com.lanmevia.auth.grant.OfflineGrantClient.StoredLan")
internal data class StoredLan(
    val locationId: String,
    val keys: List<StoredLanKey>,
)
