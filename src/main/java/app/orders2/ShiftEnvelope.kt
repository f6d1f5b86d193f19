/*
 * Serializable wrapper for a cash shift, null when the field is absent.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class ShiftEnvelope(
    val shift: CashShift? = null,
)
