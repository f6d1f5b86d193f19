package app.pos

private suspend fun PosRepository.loadRepository(request: TakingUiState) {
    // Only saves the request through saveTransaction; nothing is loaded or returned.
    saveTransaction(request)
}
