/*
 * Serializable holder for a list of cash shifts, which is empty when the key is absent.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class OpenShiftsResponse(val shifts: List<CashShift> = emptyList()) {
}
