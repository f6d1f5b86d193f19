package app.core

import androidx.compose.runtime.MutableState
import app.tsd.TsdSettings

/**
 * Takes the quantity typed for the next scan: the field's number when manual quantities are allowed
 * and it is positive, else 1; the field goes back to "1" either way.
 */
fun consumeQuantity(settings: TsdSettings?, qty: MutableState<String>): Double {
    val typed = if (settings == null || settings.isManualQtyAllowed()) {
        qty.value.replace(',', '.').toDoubleOrNull()?.takeIf { it > 0.0 }
    } else {
        null
    }
    qty.value = "1"
    return typed ?: 1.0
}
