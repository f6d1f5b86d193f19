/*
 * Holds the hall panel's UI state for one selected location and loads its floor plan, table codes,
 * reservations and waiter assignments through three stores that share the orders controller's API
 * client. selectLocation cancels any earlier load, fetches the floor plan and reservations in
 * parallel, then fills in waiters and merged registry codes in a child coroutine. If the main load
 * fails, the loaded data is cleared and an error is set. Reservation actions run through
 * markReservationBusy, which tracks in-flight ids in busyReservationIds. replaceReservation
 * patches one reservation in place. Every update replaces the whole state with a modified copy.
 */
package app.pos

import app.orders2.OrdersController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HallPanelController(
    val scope: CoroutineScope,
    private val ordersCtl: OrdersController
) {
    internal val tableStore: TableStore
    internal val reservationsApi: ReservationStore
    internal val waiterStore: StaffRepository

    init {
        // All three stores share the orders controller's API client.
        val api = ordersCtl.apiClient
        tableStore = TableStore(api)
        reservationsApi = ReservationStore(api)
        waiterStore = StaffRepository(api)
    }

    /**
     * Starts on the reservations tab with no location selected, nothing loaded and no load in
     * progress.
     */
    private val _uiState = MutableStateFlow(
        HallPanelUiState(
            tab = HallTab.RESERVATIONS,
            locationId = null,
            loading = false,
            error = null,
            loadFailed = false,
            message = null,
            floorplan = null,
            tableCodes = emptyList(),
            reservations = emptyList(),
            busyReservationIds = emptySet(),
            tableWaiters = TableWaitersFile(),
            copyAtMs = null,
            creatingReservation = false
        )
    )
    val uiState: StateFlow<HallPanelUiState> = _uiState.asStateFlow()
    /**
     * The running selectLocation load; each new selection cancels it so that only the latest
     * location's result is written.
     */
    private var loadJob: Job? = null
    /**
     * Lets same-module code write the state directly, bypassing the read-only uiState.
     */
    internal val state: MutableStateFlow<HallPanelUiState> get() = _uiState

    fun selectTab(tab: HallTab) {
        _uiState.value = _uiState.value.copy(tab = tab)
    }

    fun selectLocation(locationId: String) {
        val prevLocation = _uiState.value.locationId
        // Loading is set and the error cleared at once, before the coroutine starts. prevLocation
        // was read before this overwrite.
        _uiState.value = _uiState.value.copy(locationId = locationId, loading = true, error = null)
        loadJob?.cancel()
        loadJob = scope.launch {
            // Switching to another location drops the old reservations and busy ids. Reselecting
            // the same location keeps them visible while it reloads.
            if (prevLocation != locationId) {
                _uiState.value = _uiState.value.copy(
                    reservations = emptyList(),
                    busyReservationIds = emptySet()
                )
            }
            runCatching {
                val resolved = ordersCtl.resolveLocation(locationId)
                // Both requests run concurrently. If either throws, coroutineScope cancels the
                // other and the exception reaches runCatching.
                val (fp, codes, reservations) = coroutineScope {
                    val fpDeferred = async { tableStore.loadFloorplan(resolved) }
                    val resDeferred = async { reservationsApi.listReservations(resolved) }
                    val floor = fpDeferred.await()
                    Triple(floor.floorplan, floor.tableCodes, resDeferred.await())
                }
                _uiState.value = _uiState.value.copy(
                    floorplan = fp,
                    tableCodes = codes,
                    reservations = reservations
                )
                // This child of loadJob is not awaited, so loading turns false before waiters
                // arrive. Each step has its own runCatching, so neither failure marks the load as
                // failed. The merge overwrites the table codes set above.
                launch {
                    runCatching { val tw = waiterStore.loadWaiters(); _uiState.value = _uiState.value.copy(tableWaiters = tw) }
                    runCatching { val merged = waiterStore.mergeRegistryCodes(resolved, codes, null); _uiState.value = _uiState.value.copy(tableCodes = merged) }
                }
            }
                .onSuccess {
                    // A load cancelled by a newer selection must not overwrite that selection's
                    // state.
                    if (!isActive) return@onSuccess
                    _uiState.value = _uiState.value.copy(loading = false, loadFailed = false, error = null)
                }
                .onFailure {
                    if (!isActive) return@onFailure
                    // Resets every loaded field, so a failed location never shows data left over
                    // from the previous one.
                    _uiState.value = _uiState.value.copy(
                        loading = false,
                        reservations = emptyList(),
                        floorplan = null,
                        tableCodes = emptyList(),
                        tableWaiters = TableWaitersFile(),
                        loadFailed = true,
                        error = it.message ?: "Failed to load floor plan"
                    )
                }
        }
    }

    /**
     * Returns null when no location has been selected yet.
     */
    fun currentLocationId(): String? = _uiState.value.locationId?.let { ordersCtl.resolveLocation(it) }

    /**
     * The id is added synchronously. It is removed after the block ends whether it succeeded or
     * failed, and a failure's message becomes the error.
     */
    fun markReservationBusy(reservationId: String, block: suspend () -> Unit) {
        _uiState.value = _uiState.value.copy(busyReservationIds = _uiState.value.busyReservationIds + reservationId)
        scope.launch {
            runCatching { block() }
                .onFailure {
                    _uiState.value = _uiState.value.copy(error = it.message ?: "Reservation update failed")
                }
            _uiState.value = _uiState.value.copy(busyReservationIds = _uiState.value.busyReservationIds - reservationId)
        }
    }

    fun applyToReservation(r: Reservation, status: String?) {
        // Does nothing when no location is selected. A null status resends the reservation's
        // current status.
        val locationId = currentLocationId() ?: return
        markReservationBusy(r.id) {
            ReservationStatusUpdate(this, r, locationId, status ?: r.status)()
        }
    }

    /** Seats [r] at the table [codeId], shown as [codeName]; a failed upload throws. */
    suspend fun assignTable(r: Reservation, codeId: String, codeName: String) {
        val locationId = currentLocationId() ?: return
        reservationsApi.assignTable(locationId, r, codeId, codeName)
        // The local list changes only after the store call returns, so a throw leaves the state
        // untouched.
        replaceReservation(this, r.id) { it.copy(codeId = codeId, tableLabel = codeName) }
    }

    companion object {
        /**
         * Every reservation whose id matches is transformed; an unknown id leaves the list
         * unchanged.
         */
        fun replaceReservation(
            controller: HallPanelController,
            reservationId: String,
            transform: (Reservation) -> Reservation
        ) {
            val state = controller._uiState
            val list = state.value.reservations.map { if (it.id == reservationId) transform(it) else it }
            state.value = state.value.copy(reservations = list)
        }
    }
}
