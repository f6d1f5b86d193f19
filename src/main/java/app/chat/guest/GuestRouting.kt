/*
 * Serializable routing data listing operator strings; an absent list decodes as empty.
 */
package app.chat.guest

import kotlinx.serialization.Serializable

@Serializable
data class GuestRouting(
    val operators: List<String> = emptyList()
)
