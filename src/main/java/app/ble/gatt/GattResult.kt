package app.ble.gatt

/** Outcome of one GATT write run: [NotReached] or [Broken] on failure. */
sealed interface GattResult
