package app.expiry

/** Есть лот с более ранним сроком. */
data class Earlier(val first: SnapLot, val strict: Boolean) : Decision()
