/*
 * Serializable settings for one payment provider; absent fields decode as null.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class LocationPaymentProvider(
    val enabled: Boolean? = null,
    val mode: String? = null,
)
