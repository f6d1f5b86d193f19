package app.orders2

/**
 * The outcome of a signalled write: its status ("success", "pending", "failed", ...), how many
 * writes it took, the last path written, whether it succeeded, and the error text.
 */
data class SignalResult(
    @JvmField val status: String,
    @JvmField val writes: Int = 0,
    @JvmField val lastPath: String? = null,
    @JvmField val success: Boolean,
    @JvmField val error: String? = null
)
