/*
 * Serializable pair of a cash shift and its report, each null when absent.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class ShiftReportEnvelope(
    val shift: CashShift? = null,
    val report: CashReport? = null,
)
