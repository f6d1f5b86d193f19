package app.camera2

/** The tracker's record of a code: when it was last seen, where, and whether it was already drawn. */
class TrackedEntry(
    var lastSeenAt: Long,
    var box: DetectionBox,
    var reported: Boolean,
)
