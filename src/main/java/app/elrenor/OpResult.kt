package app.elrenor

/** Outcome of one bridge print operation. */
sealed interface OpResult

/** The bridge knows the route but has no device for the role. */
object NoPrinterEvent : OpResult

/** The bridge answered 404 without an error: it predates the LAN device routes. */
class NoLanRoutesEvent : OpResult
