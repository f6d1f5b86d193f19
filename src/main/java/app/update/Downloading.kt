package app.update

/** Downloading the APK; [percent] is the progress so far. */
data class Downloading(val apk: PublishedApk, val percent: Int, val visible: Boolean) : Status {
    override val busy: Boolean get() = true
}
