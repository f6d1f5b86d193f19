package app.sync3


class SubmitRequestCoroutine(
    val repository: ActionHandler,
    val productId: String,
    val status: DraftMove,
) {
    /**
     * Sends status for productId through repository.dispatch.
     */
    suspend operator fun invoke() {
        // The session's meta (productId holds the session id) takes the reason.
        repository.dispatch { s -> s.copy(sessions = s.sessions + (productId to (s.sessions[productId] ?: MoveSessionMeta(productId)).copy(reasonId = status.id))) }
    }
}
