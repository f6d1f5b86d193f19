package app.update

/**
 * One app's distribution record from the update manifest.
 */
data class PublishedApk(
    val packageName: String,
    val file: String,
    val versionCode: Long,
    val versionName: String,
    val sizeBytes: Long,
    val sha256: String,
    /** Server host the manifest came from. */
    val host: String,
)
