package app.quavilio

/** The bridge state shown on the screen: [Loading], [NotPaired] or [Problem]. */
sealed interface AccountStore
