package app.pos

private suspend fun OrderCheckoutViewModel.loadRepository(request: TakingUiState) {
    // Only saves the request through persist; nothing is loaded or returned.
    persist(request)
}
