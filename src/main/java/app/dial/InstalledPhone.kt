package app.dial

/** A phone app installed on the device, identified by its package name and version code. */
data class InstalledPhone(val packageName: String, val versionCode: Long)
