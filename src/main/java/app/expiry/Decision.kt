package app.expiry

/** FEFO verdict for one scanned lot of a movement ([ExpiryLogic.evaluate]). */
sealed class Decision

/** Nothing to say. */
object NoDecision : Decision()

/** Every matching lot has expired: shipping is held; [strict] — blocked rather than warned. */
data class HoldDecision(val strict: Boolean) : Decision()
