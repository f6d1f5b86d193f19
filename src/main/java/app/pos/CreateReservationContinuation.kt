package app.pos

import timber.log.Timber

/**
 * Calls createReservation and turns any thrown error into a null result. On a successful signal,
 * it prepends the new reservation to state, clears creatingReservation and passes the reservation
 * to onResult. Otherwise it logs, records the signal error or "failed", and calls onResult(null).
 */
suspend fun HallPanelController.createReservationAndReport(
    prefix: String,
    locationId: String,
    request: NewReservationInput,
    onResult: (Reservation?) -> Unit,
) {
    val r = runCatching {
        reservationsApi.createReservation(prefix, locationId, request)
    }.getOrNull()
    if (r != null && r.signal.success) {
        state.value = state.value.copy(reservations = listOf(r.reservation) + state.value.reservations, creatingReservation = false)
        onResult(r.reservation)
    } else {
        Timber.w("Reservation not created")
        state.value = state.value.copy(creatingReservation = false, error = r?.signal?.error ?: "failed")
        onResult(null)
    }
}
