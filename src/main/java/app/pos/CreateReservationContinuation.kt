package app.pos

import logging.LoggerHolder

suspend fun HallPanelController.createReservationAndReport(
    locationId: String,
    tableId: String,
    request: NewReservationInput,
    onResult: (Reservation?) -> Unit,
) {
    // Any exception from the store becomes null and takes the failure branch.
    val r = runCatching {
        tableStore.createReservation(locationId, tableId, request)
    }.getOrNull()
    if (r != null && r.signal.success) {
        // The new reservation goes to the front of the list.
        uiState.value = uiState.value.copy(reservations = listOf(r.reservation) + uiState.value.reservations, creatingReservation = false)
        onResult(r.reservation)
    } else {
        LoggerHolder.logger.log()
        // "failed" covers a thrown call, where there is no signal error.
        uiState.value = uiState.value.copy(creatingReservation = false, error = r?.signal?.error ?: "failed")
        onResult(null)
    }
}
