/*
 * Serializable reservation record in which every field has a default, so decoding tolerates absent
 * keys. An instance built without arguments is pending, guest-sourced and for a party of one.
 */
package app.pos

import app.pos.ReservationDeposit
import kotlinx.serialization.Serializable

/**
 * start, createdAt and updatedAt are kept as plain strings, so decoding does no date parsing.
 */
@Serializable
data class Reservation(
    val id: String = "",
    val locationId: String? = null,
    val tableId: String? = null,
    val hallId: String? = null,
    val codeId: String? = null,
    val tableLabel: String? = null,
    val serviceItemId: String? = null,
    val resourceId: String? = null,
    val start: String = "",
    val durationMinutes: Int = 0,
    val partySize: Int = 1,
    val name: String = "",
    val phone: String? = null,
    val comment: String? = null,
    val status: String = "pending",
    val source: String = "guest",
    val createdAt: String = "",
    val updatedAt: String = "",
    val deposit: ReservationDeposit? = null,
    val paymentStatus: String? = null,
    val paymentProvider: String? = null,
    val paymentSessionId: String? = null,
    val paymentChargeId: String? = null,
    val paidAt: String? = null
)
