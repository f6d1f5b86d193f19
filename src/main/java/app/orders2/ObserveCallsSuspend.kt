/*
 * Collects call states, storing each in uiState wrapped in CallUiState.
 */
package app.orders2

internal suspend fun OrderRepository.observeCalls() {
    callController.callState.collect { it: CallingState? -> callController.uiState.set(CallUiState(it)) }
}
