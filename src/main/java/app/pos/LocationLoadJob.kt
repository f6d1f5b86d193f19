/*
 * Loads a location's settings into the view model's config, first from loadSettings and then from
 * fetchSettings.
 */
package app.pos

import app.orders2.PosSettingsBridge
import app.orders2.LocationInfo

internal suspend fun locationLoadJob(
    viewModel: OrderCheckoutViewModel,
    location: LocationInfo,
    api: PosSettingsBridge,
) {
    val locationId = location.id
    runCatching { api.loadSettings(locationId) }.getOrNull()?.let { loaded ->
        viewModel.config.value = loaded
    }
    // A successful fetch replaces the loaded value; any failure is ignored and leaves config as it
    // was.
    runCatching { api.fetchSettings(locationId) }.getOrNull()?.let { fetched ->
        viewModel.config.value = fetched
    }
}
