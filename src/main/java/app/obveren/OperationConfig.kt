package app.obveren

import app.tsd.AvailabilityReason
import app.tsd.MoveType

/** The open warehouse's operations as the screens see them: whether each is allowed, and if not, why. */
class OperationConfig(val permissions: Map<MoveType, OperationPermission>)

/** One operation's permission; [reason] is null when it is allowed. */
class OperationPermission(val allowed: Boolean, val reason: AvailabilityReason?)
