package app.passkey2

/**
 * Holds the detected codes with srcW and srcH. As a data class, equality compares all three.
 */
data class OverlayFrame(
    val codes: List<DetectedCode>,
    val srcW: Int,
    val srcH: Int,
)
