package app.tsd

/** Why an operation is not allowed: the shell's availability reason. */
typealias PermissionReason = AvailabilityReason
