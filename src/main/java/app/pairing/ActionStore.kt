package app.pairing

/** What probing a bridge address found: [Tls], [NoSecure], [Unreachable] or an old bridge ([Product]). */
sealed interface ActionStore

/** The address answers, but neither TLS nor plain HTTP: a bridge too old to pair. */
data object Product : ActionStore
