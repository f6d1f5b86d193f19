package app.camera2

/** The codes the camera scanner is following, by value, in the order they first appeared. */
class Tracker {
    val tracked: MutableMap<String, TrackedEntry> = LinkedHashMap()
}
