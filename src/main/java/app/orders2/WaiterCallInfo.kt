package app.orders2

/**
 * neither field has a default, so both must be passed, even if null.
 */
internal data class WaiterCallInfo(
    val reason: String?,
    val timestamp: String?,
)
