package app.tsd.store

/** The local session row under the name the session lists and journals read it by. */
typealias ReasonInfo = SessionStateEntity
