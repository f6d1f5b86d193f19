/*
 * Wraps one status row under `me`; if absent, it decodes to a default row with status offline.
 */
package app.chat.guest

import kotlinx.serialization.Serializable

@Serializable
internal data class OperatorStatusMe(
    val me: OperatorStatusRow = OperatorStatusRow(),
)
