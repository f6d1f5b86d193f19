package app.chat.guest

import kotlinx.serialization.Serializable

/** Снимок присутствия операторов. */
@Serializable
data class OperatorStatusList(
    val operators: List<OperatorStatusRow> = emptyList(),
    val anyOnline: Boolean = false,
    val autoOfflineSec: Int = 5 * 60,
    val heartbeatSec: Int = 2 * 60,
)
