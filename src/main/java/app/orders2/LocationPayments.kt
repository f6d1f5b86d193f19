/*
 * Serializable online-payment settings, with per-provider settings keyed by a string name.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class LocationPayments(
    val onlineEnabled: Boolean? = null,
    val providers: Map<String, LocationPaymentProvider>? = null,
)
