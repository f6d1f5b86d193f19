/*
 * Action state pairing a move kind with a session id that may be null.
 */
package app.obveren

import app.tsd.MoveType

data class Operation(
    val kind: MoveType,
    val sessionId: String?
): ActionState
