package app.camera2

/** A detected code's bounding box in frame pixels. */
data class DetectionBox(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
)
