package app.quavilio

import app.core.toCallResult
import app.quavilio.QuavilioUtils.parseBalances
import kotlinx.coroutines.flow.update

/** Reloads the rests from `/quavilio/rests` and stores the ones with a non-empty registration id in the state. */
internal class RestsRefreshAction(
    private val viewModel: PairingViewModel,
    private val api: ApiProvider,
) {

    suspend operator fun invoke() {
        // Clears the previous result first, so the old outcome is not shown while loading.
        viewModel.stateFlow.update { it.copy(restsLoading = true, restsProblem = null) }
        val r = QuavilioGrantRequest(api as QuavilioGrantClient, "/quavilio/rests") { it.parseBalances() }.execute()
        // Any non-Ok result stores null rests rather than an empty list. Rests with an empty
        // registration id are dropped.
        val rests = (r as? Ok)?.value?.let { (it as List<*>).map { e -> e as QuavilioRest }.filter { rest -> rest.f2RegId.isNotEmpty() } }
        viewModel.stateFlow.update { it.copy(restsLoading = false, rests = rests, restsProblem = toCallResult(r)) }
        // Apply a rejected device found in the response, as pairing does.
        with(viewModel) { r.rejectedDevice() }?.let { viewModel.applyPairingResult(it) }
    }
}
