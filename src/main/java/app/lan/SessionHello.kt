package app.lan

/** A probed peer's answer: its ident, as the feed's ident exchange reads it. */
typealias SessionHello = LanIdent
