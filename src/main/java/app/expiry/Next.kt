package app.expiry

/** Следующий лот; [writeoff] — флаг списания. */
data class Next(val lot: SnapLot, val writeoff: Boolean) : Decision()
