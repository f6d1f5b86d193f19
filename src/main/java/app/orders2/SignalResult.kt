package app.orders2

/**
 * Only success and deliveryStatus are required; signalPath and error default to null.
 */
data class SignalResult(
    @JvmField val success: Boolean,
    @JvmField val deliveryStatus: String,
    @JvmField val signalPath: String? = null,
    @JvmField val error: String? = null
)
