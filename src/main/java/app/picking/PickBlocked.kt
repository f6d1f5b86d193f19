package app.picking

/**
 * As a data class, two values with the same reason compare equal.
 */
data class Blocked(
    /** Причина блокировки. */
    val reason: String,
)
