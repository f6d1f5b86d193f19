@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.orders2

import kotlinx.serialization.Serializable

/** Wire wrapper — `{ shift: {...} }`. */
@Serializable
data class ShiftEnvelope(val shift: CashShift? = null)
