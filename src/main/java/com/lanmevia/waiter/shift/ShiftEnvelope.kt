/*
 * Holds the shift decoded from a clock response; a missing "shift" key yields null.
 */
package com.lanmevia.waiter.shift

import kotlinx.serialization.Serializable

@Serializable
internal data class ShiftEnvelope(val shift: StaffShift? = null)
