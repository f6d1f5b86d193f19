package app.update

/**
 * The update failed; [apk] is null when no published APK is known.
 */
data class Failed(val apk: PublishedApk?, val message: String) : Status
