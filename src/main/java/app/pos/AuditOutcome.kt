package app.pos

/** How the audit endpoint took an event: stored, refused for good, or not reachable (then kept for later). */
enum class AuditOutcome { STORED, REJECTED, UNAVAILABLE }

/** The upload handler's outcome is the audit endpoint's. */
typealias StoreOutcome = AuditOutcome
