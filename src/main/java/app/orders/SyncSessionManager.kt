package app.orders

import S6.SessionConfig

/** The order sync sessions of the app; the app sets [config] at start, before any session. */
object SyncSessionManager {
    @Volatile
    var config: SessionConfig? = null
}
