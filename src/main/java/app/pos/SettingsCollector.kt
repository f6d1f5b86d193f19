package app.pos

/** Applies every settings update emitted by the API client; never completes. */
internal suspend fun OrderCheckoutViewModel.collectSettings() {
    // Values are applied one at a time, in emission order.
    apiClient.settingsFlow.collect { j -> set(j) }
}
