package app.barcode

/**
 * Overlay snapshot from the analyzer: the codes to draw plus the source
 * frame size they were measured against.
 */
data class OverlayFrame(
    val codes: List<OverlayCode>,
    val srcW: Int,
    val srcH: Int,
)
