package app.pos

import app.orders2.LocationInfo

private suspend fun OrderCheckoutViewModel.syncLocation(location: LocationInfo) {
    val fallback = runCatching {
        orderLineFlowStore.findTableCodeWithFallback(location.s3Prefix, locale)
    }.getOrNull()

    // The cached menu is applied before the network call, so the screen has data while it waits.
    if (fallback != null) {
        applySessionIfActive(fallback.menu, location.id)
    }

    val result = runCatching {
        orderLineFlowStore.searchTableCode(location.s3Prefix, locale)
    }.getOrNull()

    if (result != null) {
        applySessionIfActive(result, location.id)
        return
    }

    // --- fallback: network failed / returned null ---

    if (fallback != null) {
        // A cache entry without a fetch time is reported as 0.
        val fallbackTime = fallback.fetchedAtMs ?: 0L

        // A cached copy exists but the network did not answer, so the session stays active on the cached menu.
        uiStateFlow.value = uiStateFlow.value.copy(
            error = null,
            menuCachedAtMs = fallbackTime,
            active = true
        )
        return
    }

    // no cache → activate anyway
    uiStateFlow.value = uiStateFlow.value.copy(
        active = true,
        error = null
    )
}
