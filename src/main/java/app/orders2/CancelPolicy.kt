package app.orders2

/** A location's cancellation settings: whether a reason and a PIN are required, and whether waste can be chosen. */
data class CancelPolicy(val requireReason: Boolean, val requirePin: Boolean, val wasteChoice: Boolean)
