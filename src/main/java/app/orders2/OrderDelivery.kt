/*
 * Holds an order's delivery details: location, notes, fee, distance, ETA, schedule, zone flag and
 * dispatch.
 */
package app.orders2

import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so a partial JSON object still decodes and an
 * empty one leaves every field null.
 */
@Serializable
data class OrderDelivery(
    val address: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val placeId: String? = null,
    val notes: String? = null,
    val fee: Double? = null,
    val distanceKm: Double? = null,
    val etaMinutes: Int? = null,
    val scheduledFor: String? = null,
    val outsideZone: Boolean? = null,
    val dispatch: String? = null
)
