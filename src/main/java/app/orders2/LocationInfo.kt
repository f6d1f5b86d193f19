package app.orders2

import kotlinx.serialization.json.JsonElement

/**
 * Settings of one location.
 */
data class LocationInfo(
    val id: String,
    val displayName: String,
    val s3Prefix: String,
    val currency: String,
    val country: String?,
    val businessType: String?,
    val cashDiscountPercent: Double,
    val returnReasonsRaw: JsonElement?,
    val guestOrdersBeforeAcceptance: Boolean, val onlinePaymentEnabled: Boolean?,
    /** Whether tax is added on top of menu prices. */
    val taxOnTop: Boolean,

    /** Default debt limit in minor currency units. */
    val debtLimitMinor: Long?,
    val tipPresets: List<Int>,
    val voidPolicy: CancelPolicy,
)
