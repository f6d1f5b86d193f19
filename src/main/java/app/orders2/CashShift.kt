/*
 * Serializable record of a cash shift at one location, with opening data, movements and optional
 * closing details and report.
 */
package app.orders2

import kotlinx.serialization.Serializable

/**
 * Every property with a default may be missing from encoded input and then falls back to null,
 * zero, false or an empty list.
 */
@Serializable
data class CashShift(
    val id: String,
    val opId: String? = null,
    val locationId: String,
    val ownerUid: String? = null,
    val cashier: CashierRef,
    val status: String,
    val openedAt: String,
    val openingFloat: Double = 0.0,
    val openNote: String? = null,
    val movements: List<CashMovement> = emptyList(),
    val closedAt: String? = null,
    val closedBy: CashierRef? = null,
    val countedCash: Double? = null,
    val closeNote: String? = null,
    val report: CashReport? = null,
    val pending: Boolean = false,
)
