package app.pos

import app.auth2.AuthRequestBuilder
import app.background.Logger2
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ReservationCodeUpdate(private val service: HallPanelController, private val reservation: Reservation, private val reservationId: String, private val codeId: String, private val tableLabel: String) {
    suspend operator fun invoke() {
        // Apply the change locally first, then push it to the server as an admin update
        service.replaceReservation(service, reservation.id, AuthRequestBuilder(6, codeId, tableLabel))
        // The body sends codeId and tableLabel, with source set to "admin" added on top. A
        // "source" key built in the block would be overridden by this one.
        val up = service.tableStore.uploadReservation(reservationId, reservation.id, "update", JsonObject(buildJsonObject { put("codeId", codeId); put("tableLabel", tableLabel) } + ("source" to JsonPrimitive("admin"))))
        // On failure the local change stays applied. Only the error is shown, falling back to
        // "failed" when the server gives none.
        if (!up.success) { Logger2.log(); service.uiState.value = service.uiState.value.copyState(availabilityError = up.error ?: "failed") }
    }
}
