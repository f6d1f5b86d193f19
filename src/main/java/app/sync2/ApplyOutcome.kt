package app.sync2

/** What applying a server verdict did to the record. */
enum class ApplyOutcome { APPLIED, REJECTED, CONFLICT, UNCERTAIN }
