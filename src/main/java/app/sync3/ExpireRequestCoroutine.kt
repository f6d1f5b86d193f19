package app.sync3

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
        // The session's meta (productId holds the session id) takes the note.
        repository.dispatch { s -> s.copy(sessions = s.sessions + (productId to (s.sessions[productId] ?: MoveSessionMeta(productId)).copy(customReason = stateValue.value as String?))) }
    }
}
