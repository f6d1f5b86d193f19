package app.pos

import app.orders2.Bridge
import app.orders2.LocationInfo

internal suspend fun locationLoadJob(
    viewModel: OrderCheckoutViewModel,
    location: LocationInfo,
    api: Bridge,
) {
    val locationId = location.id
    // Loaded settings are applied first, then fetched ones overwrite them. A failure in either
    // step is ignored and keeps the earlier state.
    runCatching { api.loadSettings(locationId) }.getOrNull()?.let { loaded ->
        viewModel.updateModifierState(locationId, loaded)
    }
    runCatching { api.fetchSettings(locationId) }.getOrNull()?.let { fetched ->
        viewModel.updateModifierState(locationId, fetched)
    }
}
