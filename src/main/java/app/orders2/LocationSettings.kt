/*
 * Serializable location configuration in which every field is nullable and defaults to null, so
 * keys missing from the input decode to null; loosely structured sections such as return reasons,
 * commerce, debt, tip percentages and void control stay as raw JSON elements for callers to
 * interpret.
 */
package app.orders2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public data class LocationSettings(
    val currency: String? = null,
    val defaultLanguage: String? = null,
    val country: String? = null,
    val businessType: String? = null,
    val dualPricingEnabled: Boolean? = null,
    val dualPricingPercent: Double? = null,
    val returnReasons: JsonElement? = null,
    val guestOrdersBeforeAcceptance: Boolean? = null,
    val payments: LocationPayments? = null,
    val commerce: JsonElement? = null,
    val debt: JsonElement? = null,
    val suggestedTipPercentages: JsonElement? = null,
    val posVoidControl: JsonElement? = null,
)
