package app.sync3

import app.lambda.DispatchLambda
import app.telemetry.MultiActionLambda

class SubmitRequestCoroutine(
    val repository: ActionHandler,
    val productId: String,
    val status: DraftMove,
) {
    /**
     * Sends status for productId through repository.dispatch.
     */
    suspend operator fun invoke() {
        val action = MultiActionLambda(26, status)
        repository.dispatch(DispatchLambda(productId, 14, action))
    }
}
