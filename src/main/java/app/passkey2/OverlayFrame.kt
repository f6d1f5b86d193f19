package app.passkey2

import app.camera2.TrackedItem

/**
 * Holds the detected codes with srcW and srcH. As a data class, equality compares all three.
 */
data class OverlayFrame(
    val codes: List<TrackedItem>,
    val srcW: Int,
    val srcH: Int,
)
