package app.camera2

/**
 * A code the camera tracker draws: its raw value, its box in frame pixels and whether it was
 * already drawn on an earlier frame.
 */
data class TrackedItem(
    val raw: String,
    val box: DetectionBox,
    val reported: Boolean,
)
