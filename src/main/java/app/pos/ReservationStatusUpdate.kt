package app.pos

import app.auth2.LogRedactor
import app.background.Logger2
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ReservationStatusUpdate(private val service: HallPanelController, private val reservation: Reservation, private val reservationId: String, private val status: String) {
    suspend operator fun invoke() {
        // Apply the change locally first, then push it to the server as an admin update
        service.replaceReservation(service, reservation.id, LogRedactor(status, 27))
        // The body sends only status, with source forced to "admin", tagging the change as made by
        // staff.
        val up = service.tableStore.uploadReservation(reservationId, reservation.id, "update", JsonObject(buildJsonObject { put("status", status) } + ("source" to JsonPrimitive("admin"))))
        // The local status stays changed even if the upload fails. Only availabilityError is set,
        // with "failed" used when no error text comes back.
        if (!up.success) {
            Logger2.log()
            service.uiState.value = service.uiState.value.copyState(availabilityError = up.error ?: "failed")
        }
    }
}
