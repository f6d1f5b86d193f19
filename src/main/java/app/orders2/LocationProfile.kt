/*
 * Serializable location profile whose fields all default to null, so any missing key decodes
 * without error.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class LocationProfile(
    val id: String? = null,
    val name: String? = null,
    val domainName: String? = null,
    val displayNameTranslations: Map<String, String>? = null,
    val timezone: String? = null,
    val settings: LocationSettings? = null,
)
