/*
 * Groups a nullable MoveType, the takeWithSession flag and a nullable joinSessionId.
 */
package app.stock

import app.tsd.MoveType

data class TaskRoute(
    val operation: MoveType?,
    val takeWithSession: Boolean,
    val joinSessionId: String?
)
