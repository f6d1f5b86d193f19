package app.sync3

import app.audio.flow.StateUpdater
import app.lambda.DispatchLambda
import q0.W_2

class ExpireRequestCoroutine(
    val repository: ActionHandler,
    val productId: String,
    val stateValue: W_2<Any?>,
) {
    /**
     * Dispatches an update of stateValue for productId through repository.dispatch.
     */
    suspend operator fun invoke() {
        val updater = StateUpdater(stateValue, 19)
        repository.dispatch(DispatchLambda(productId, 14, updater))
    }
}
