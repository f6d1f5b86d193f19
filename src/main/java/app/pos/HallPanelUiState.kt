package app.pos

/**
 * loadFailed is set only by a failed location load. error is also set by failed reservation
 * updates.
 */
data class HallPanelUiState(
    val tab: HallTab,
    val locationId: String?,
    val loading: Boolean,
    val floorplan: LocationFloorPlan?,
    val tableCodes: List<String>,
    val tableWaiters: TableWaitersFile,
    val reservations: List<Reservation>,
    val busyReservationIds: Set<String>,
    val creatingReservation: Boolean,
    val error: String?,
    val message: String?,
    val copyAtMs: Long?,
    val loadFailed: Boolean,
    /** Some of the hall's files failed to load in the last refresh. */
    val hasSyncErrors: Boolean = false,
)
