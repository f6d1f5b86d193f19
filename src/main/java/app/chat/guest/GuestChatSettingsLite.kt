package app.chat.guest

import kotlinx.serialization.Serializable

/**
 * Reduced view of the guest chat settings.
 */
@Serializable
data class GuestChatSettingsLite(
    val enabled: Boolean = false,
    val cannedResponses: List<GuestCannedResponse> = emptyList(),
    val labels: List<GuestChatLabel> = emptyList(),
    val routing: GuestRouting = GuestRouting()
)
