package app.camera2

/** One code the scanner reported on a frame: its value and its box in frame pixels. */
data class Detection(
    val raw: String,
    val box: DetectionBox,
)
