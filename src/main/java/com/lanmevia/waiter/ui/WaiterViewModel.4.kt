package com.lanmevia.waiter.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmevia.waiter.attention.AttentionCenter
import com.lanmevia.waiter.attention.AttentionPrefs
import com.lanmevia.waiter.attention.ScopeContext
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import com.lanmevia.waiter.service.WaiterConnectionService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import app.orders2.OrderItemUtils
import session.loadUserProfile

class WaiterViewModel(application: Application) : AndroidViewModel(application) {

    private var reservationsLoop: Job? = null

    // ── Orders ────────────────────────────────────────────────────

    private fun onSignedIn() {
        // Hydrate the profile, load the local copy, wait for the sync surface and sync it once,
        // then bind everything that depends on it.
        viewModelScope.launch {
            sessions.loadUserProfile()?.let { profile -> privateCache.resolve(profile) }
            localCopy.load()
            // A null sync surface skips the sync, and sync errors are swallowed, so binding always
            // follows.
            syncReady.await()?.engine?.let { engine ->
                runCatching { engine.syncIfNeeded() }
            }
            onSignedInBound()
        }
    }

    /** Starts the orders load, the send queue, the reservations poll and the order listener,
     *  and bumps the load generation. */
    private fun onSignedInBound() {
        ordersCtl.locale = locale
        ordersCtl.ready = true
        ordersCtl.scope.launch {
            ordersCtl.ordersEngine.load().fold(
                onSuccess = { tables -> ordersCtl.applyLoadedOrders(tables.activeRows()) },
                onFailure = {},
            )
        }
        // Restart the send queue's loop unless it is still running.
        val sender = ordersCtl.sendQueue
        // `!= true` also covers a null job, so the loop starts on the first call and after the
        // previous one finished or was cancelled.
        if (sender.job?.isActive != true)
            sender.job = ordersCtl.scope.launch { sender.pollLoop() }

        // Wait for a loaded orders state, then poll table reservations every 5 minutes.
        // Only this loop is tracked here and replaced on every call.
        reservationsLoop?.cancel()
        reservationsLoop = viewModelScope.launch {
            // Suspends until the first state that is not loading, or continues at once if the
            // current state already is not.
            ordersCtl.state.first { !it.isLoading }

            while (true) {
                // The first refresh runs before the first delay, so reservations load as soon as
                // orders are ready.
                refreshTableReservations(true)
                delay(300_000L)
            }
        }

        // Incremented before it is read, so each call hands the listener a value one higher than
        // the previous call's.
        ordersCtl.loadGeneration++
        val generation = ordersCtl.loadGeneration
        ordersCtl.scope.launch { ordersCtl.startRealtimeListener(generation) }

        // Staff and tables, the connection service and the follow-up refresh run in their own job.
        viewModelScope.launch {
            loadStaffAndTables()
            // If the check throws, the session is treated as authenticated and the service still
            // starts.
            if (runCatching { sessions.isAuthenticated() }.getOrDefault(true))
                WaiterConnectionService.start(getApplication())
            else
                Logger.i()
            // Launched as its own job, so it starts only after the staff and tables load and the
            // service start, and is not awaited here.
            viewModelScope.launch { onSignedInBoundRefresh() }
        }
    }

    // ── Refresh ───────────────────────────────────────────────────

    private var codesLoaded = false

    /// Recompute the attention list from the open orders and the unseen new orders.
    internal fun recomputeAttention() {
        // Once a load has finished, drop unseen orders it no longer lists and stop here.
        val openIds = ordersCtl.state.value.orders.map { it.id }.toSet()
        // Once loading has finished, unseen ids missing from the open orders are pruned and this
        // call returns without rebuilding the attention list.
        if (!ordersCtl.state.value.isLoading &&
            _unseenNewOrders.value.any { it !in openIds }) {
            _unseenNewOrders.value = _unseenNewOrders.value.filter { id -> id in openIds }.toSet()
            return
        }

        val scope = scopeContext()
        _attention.value = AttentionCenter.build(
            ordersCtl.state.value, _unseenNewOrders.value, { o -> scope.touches(o) },
        ) { o -> tableNameOf(o.tableLabel, o.tableCode) }
    }


    private fun recomputeMyTables(sub: String?) {
        // Membership comes from every assignment this waiter holds in tableWaiters.
        val mine = if (sub == null) emptySet()
        else tableWaiters.assignments
            .filterValues { it.sub == sub }
            .keys
        ordersCtl.mutableState.value =
            ordersCtl.mutableState.value.copy(selectedTableIds = mine)
        // Persist the scope on every scope change.
        runCatching { AttentionPrefs.saveScope(getApplication(), scopeContext()) }
    }

    internal fun recomputeTables() {
        val appState = ordersCtl.state.value
        val locId = appState.locationId

        val openOrders = appState.orders
            .filter { it.status.ifBlank { "new" } !in CLOSED_STATUSES }
            .filter { locId == null || it.locationId == locId }
        val byTable = groupOrdersByTable(openOrders)
        val valid = OrderItemUtils.validStatuses

        // Location gate: with locations cached, a table code is shown only if it belongs to one
        // of them; with none cached but a table filter set, nothing is shown; otherwise no gate.
        val activeLocIds = when {
            // Location ids are compared case-insensitively.
            appState.locations.isNotEmpty() -> appState.locations.map { it.id.lowercase() }.toSet()
            appState.tableFilter != null -> emptySet() // scoped but empty: show nothing
            else -> null                               // unscoped: no gate
        }
        val codeViews = codeCache
            .filter { locId == null || it.locationId == locId }
            .filter { activeLocIds == null || it.locationId.lowercase() in activeLocIds }
            .map { tc ->
                TableView(tc.codeId, tc.codeName, tc.locationId,
                          byTable[tc.codeId] ?: emptyList(),
                          tc.codeId in appState.selectedTableIds)
            }
        val knownCodeIds = codeViews.map { it.id }.toSet()
        // Codes dropped by the location gate also land here, as do codes missing from the cache.
        // The name is the first non-blank label, else the code id, and the location comes from the
        // group's last order.
        val orphanViews = byTable.filterKeys { it !in knownCodeIds }
            .map { (codeId, orders) ->
                TableView(codeId, orders.firstNotNullOfOrNull { it.tableLabel?.ifBlank { null } } ?: codeId,
                          orders.last().locationId, orders, codeId in appState.selectedTableIds)
            }

        val sorted = sortTables(codeViews + orphanViews)
        val prev = _tables.value
        // The error shows only when there is nothing to list and loading has ended.
        val error = if (sorted.isEmpty() && appState.errorMessage != null && !appState.isLoading) appState.errorMessage else null
        val isLoading = !codesLoaded && sorted.isEmpty() && error == null
        _tables.value = prev.copy(isLoading, sorted, errorMessage = error)
    }

    private fun refreshSoon() {
        // Each call schedules its own sync after 2 seconds, and repeated calls are not merged.
        viewModelScope.launch { delay(2_000); ordersCtl.startSync() }
    }

    // ── Scope ─────────────────────────────────────────────────────

    /** Snapshot of this device's scope facts used to filter attention items. */
    private fun scopeContext(): ScopeContext {
        val app = getApplication<Application>()
        val as_ = ordersCtl.state.value
        return ScopeContext(
            staffId = _staff.value?.staffId,
            ownerId = as_.ownerId,
            mine = as_.selectedTableIds,
            assigned = assignedTableCodes(),
            monitor = AppModePrefs.get(app) == AppMode.MONITOR,
            notifyAll = AttentionPrefs.notifyAll(app),
        )
    }

}
