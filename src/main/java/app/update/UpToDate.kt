package app.update

/** No newer version is available. */
data class UpToDate(val versionName: String) : Status
