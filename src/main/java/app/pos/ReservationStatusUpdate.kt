package app.pos

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import logging.Logger2

class ReservationStatusUpdate(private val service: HallPanelController, private val reservation: Reservation, private val reservationId: String, private val status: String) {
    suspend operator fun invoke() {
        // Apply the change locally first, then push it to the server as an admin update
        HallPanelController.replaceReservation(service, reservation.id) { it.copy(status = status) }
        // The body sends only status, with source forced to "admin", tagging the change as made by
        // staff.
        val up = service.reservationsApi.uploadReservation(reservationId, reservation.id, "update", JsonObject(buildJsonObject { put("status", status) } + ("source" to JsonPrimitive("admin"))))
        // The local status stays changed even if the upload fails. Only the error is set,
        // with "failed" used when no error text comes back.
        if (!up.success) {
            Logger2.log()
            service.state.value = service.state.value.copy(error = up.error ?: "failed")
        }
    }
}
