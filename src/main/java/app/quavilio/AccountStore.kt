package app.quavilio

/** The bridge state shown on the screen: [Loading], [Ready], [NotPaired] or [Problem]. */
sealed interface AccountStore
