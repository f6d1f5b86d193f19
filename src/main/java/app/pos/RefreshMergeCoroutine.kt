/*
 * Fetches the floor plan, codes, waiters and reservations for a location key one after another,
 * then merges them into the state. Any failure other than cancellation becomes a FAILED record, so
 * later fetches still run. Results are dropped if the selected location changed meanwhile. For a
 * failed part, force keeps the previous value; otherwise that part is reset to empty.
 */
package app.pos

import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber

private suspend fun HallPanelController.refreshMerge(key: String, force: Boolean) {
    // Cancellation is rethrown so the coroutine still stops; other errors are wrapped, not
    // propagated.
    val floorPlan = runCatching { tableStore.fetchFloorPlan() }
        .getOrElse { if (it is CancellationException) throw it; EntityRecordHolder(status = SyncStatus.FAILED, error = it) }

    val codes = runCatching { waiterStore.fetchCodes(key) }
        .getOrElse { if (it is CancellationException) throw it; EntityRecordHolder(status = SyncStatus.FAILED, error = it) }

    val waiters = runCatching { waiterStore.fetchWaiters() }
        .getOrElse { if (it is CancellationException) throw it; EntityRecordHolder(status = SyncStatus.FAILED, error = it) }

    val reservations = runCatching { reservationsApi.fetchUserReservations(key) }
        .getOrElse { if (it is CancellationException) throw it; EntityRecordHolder(status = SyncStatus.FAILED, error = it) }

    val uid = uiState.value
    // Writing here would overwrite state that now belongs to a newer location selection.
    if (uid.locationId != key) return

    val fetches = listOf(floorPlan, codes, waiters, reservations)
    val hasFailures = fetches.any { it.status == SyncStatus.FAILED }
    if (hasFailures) {
        Timber.w("refresh failed for key=%s", key)
    }

    val current = uiState.value
    val newFloorplan = if (floorPlan.status == SyncStatus.FAILED) {
        // Without force, a failed floor plan clears the old one instead of showing a stale plan.
        if (force) current.floorplan else null
    } else {
        (floorPlan.data as? FloorPlanFile)?.locations?.get(key)
    }

    val resolvedCodes = codes.payload?.map { it.id }
        ?: if (force) current.tableCodes else emptyList()

    val resolvedWaiters = waiters.payload
        ?: if (force) current.tableWaiters else TableWaitersFile()

    val resolvedReservations = reservations.payload
        ?: if (force) current.reservations else emptyList()

    // Takes the first cached timestamp in fetch order; it stays null when no part came from cache.
    val cachedAtMs = fetches
        .filter { it.status == SyncStatus.CACHED }
        .mapNotNull { it.timestamp }
        .firstOrNull()

    state.value = current.copy(
        floorplan = newFloorplan,
        tableCodes = resolvedCodes,
        tableWaiters = resolvedWaiters,
        reservations = resolvedReservations,
        loading = false,
        copyAtMs = cachedAtMs,
        hasSyncErrors = hasFailures
    )
}
