/*
 * Swaps in a locally rebuilt reservation, then uploads the new codeId and tableLabel.
 */
package app.pos

import app.auth2.AuthRequestBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import logging.Logger2

class ReservationCodeUpdate(private val service: HallPanelController, private val reservation: Reservation, private val reservationId: String, private val codeId: String, private val tableLabel: String) {
    suspend operator fun invoke() {
        // Apply the change locally first, then push it to the server as an admin update
        HallPanelController.replaceReservation(service, reservation.id) { AuthRequestBuilder(6, codeId, tableLabel)(it) as Reservation }
        // Sends codeId, tableLabel and source "admin", and passes both reservationId and
        // reservation.id to the API.
        val up = service.reservationsApi.uploadReservation(reservationId, reservation.id, "update", JsonObject(buildJsonObject { put("codeId", codeId); put("tableLabel", tableLabel) } + ("source" to JsonPrimitive("admin"))))
        // A failed upload keeps the local change and only sets the error, falling back to
        // "failed".
        if (!up.success) { Logger2.log(); service.state.value = service.state.value.copy(error = up.error ?: "failed") }
    }
}
