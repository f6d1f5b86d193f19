/*
 * Serializable customer contact details in which every field is optional and defaults to null.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class OrderCustomer(
    val name: String? = null, val phone: String? = null,
    val phoneCountry: String? = null, val email: String? = null
)
