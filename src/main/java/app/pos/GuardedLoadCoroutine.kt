/*
 * Runs a block, then removes the key from busyReservationIds even when the block throws or is
 * cancelled.
 */
package app.pos

private suspend fun HallPanelController.guardedLoad(key: String, block: suspend () -> Unit) {
        try {
            block()
        } finally {
            state.value = state.value.copy(busyReservationIds = state.value.busyReservationIds - key)
        }
    }
