package app.voice

import kotlinx.serialization.Serializable

/**
 * Partial update of a location's general settings; every field is optional.
 */
@Serializable
data class LocationGeneralUpdate(
    val displayName: String? = null,
    val name: String? = null,
    val pageTitle: String? = null,
    val currency: String? = null,
    val country: String? = null,
    val timezone: String? = null,
    val locationStatus: String? = null,
    val callWaiterEnabled: Boolean? = null,
    val showPausedItems: Boolean? = null,
    val tipsEnabled: Boolean? = null,
    val suggestedTipPercentages: List<Int>? = null,
    val allowCustomTip: Boolean? = null,
    val defaultLanguage: String? = null,
)
