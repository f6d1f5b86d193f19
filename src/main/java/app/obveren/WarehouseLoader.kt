/*
 * Drives startup state through progressState: it waits for the first account and signs out if
 * there is none. It then activates the account, restores the warehouse cached for it, and fetches
 * the warehouse list to pick or offer one. The cached warehouse is selected with the flag false
 * only when its cache sync returns a snapshot. That snapshot also keeps an unreachable server from
 * showing the unavailable state.
 */
package app.obveren

import app.core.MeasureUtils
import app.core.Wh
import app.tsd.Failure
import app.tsd.Ok
import app.tsd.Unauthorized
import app.tsd.Unreachable
import app.util.awaitFirst
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

private class WarehouseLoader(
    val host: ShellViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        host.progressState.value = LoadingState
        val account = awaitFirst(host.runtime.accounts)
        if (account == null) {
            host.progressState.value = SignedOutState
            return
        }
        val last = host.lastAccount
        // Only a change from a previously seen account clears the queue, so the first load keeps
        // it, and a failing clear is ignored.
        if (last != null && last != account) {
            runCatching { host.runtime.syncQueue.clear() }
        }
        host.lastAccount = account
        runCatching { host.runtime.activate(account) }
        // Restore the warehouse last chosen for this account.
        val previous =
            host.prefs.getString("wh:${account.storageKey(null)}", null)?.let { raw -> runCatching { Wh.decode(Json.parseToJsonElement(raw) as JsonObject) }.getOrNull() }
        val snapshot = previous?.let { MeasureUtils.buildCacheKey(account, it) }?.let { host.runtime.syncEngine.syncIfNeeded(it) }
        if (previous != null && snapshot != null) {
            host.selectItem(account, previous, false)
        }
        when (val response = host.api.fetchWarehouses()) {
            is Ok -> {
                val list = response.value
                if (list.isEmpty()) {
                    host.progressState.value = ErrorState("no_warehouses")
                    return
                }
                if (previous != null) {
                    // A matching location id re-selects the server's copy of the warehouse with
                    // the flag true, then stops.
                    list.firstOrNull { it.locationId == previous.locationId }?.let { warehouse ->
                        host.selectItem(account, warehouse, true)
                        return
                    }
                }
                // A single warehouse is chosen automatically, while two or more open the chooser.
                if (list.size == 1) host.selectItem(account, list[0], true) else host.progressState.value = ChooseWarehouseState(list)
            }

            is Failure -> host.progressState.value = ErrorState(response.message)

            is Unreachable -> if (snapshot == null) host.progressState.value = UnavailableState()

            Unauthorized -> host.progressState.value = SignedOutState

            else -> Unit
        }
    }
}
