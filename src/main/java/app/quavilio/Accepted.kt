package app.quavilio

/** Позиция принята. */
data class Accepted(val position: QuavilioPosition) : PairingOutcome
