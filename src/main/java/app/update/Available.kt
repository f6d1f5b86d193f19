package app.update

/** A newer version exists; nothing downloaded yet. */
data class Available(val apk: PublishedApk) : UpdateState
