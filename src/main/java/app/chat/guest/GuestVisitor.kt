/*
 * Serializable visitor profile of six string fields, each defaulting to empty when absent from
 * input.
 */
package app.chat.guest

import kotlinx.serialization.Serializable

@Serializable
data class GuestVisitor(
    val visitorId: String = "",
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val lang: String = "",
    val channel: String = ""
)
