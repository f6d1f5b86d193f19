package app.orders2

import kotlinx.serialization.Serializable

/**
 * Customer details attached to an order; every field may be missing.
 */
@Serializable
data class OrderCustomer(
    val name: String? = null,
    val phone: String? = null,
    val phoneCountry: String? = null,
    val email: String? = null,
)
