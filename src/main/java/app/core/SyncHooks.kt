package app.core

import S6.SyncHandler

/** The sync handler the app installs at start. */
object SyncHooks {
    @Volatile
    var handler: SyncHandler? = null
}
