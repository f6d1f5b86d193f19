package app.update

/** The APK is being handed to the system installer. */
data class Installing(val apk: PublishedApk) : Status {
    override val busy: Boolean get() = true
}
