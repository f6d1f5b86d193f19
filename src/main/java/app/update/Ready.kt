package app.update

import java.io.File

/** The APK is downloaded at [file], ready to hand to the installer. */
data class Ready(val apk: PublishedApk, val file: File) : Status
