package app.voice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VoiceController.runVoiceRequest(
    request: suspend (() -> Pair<TextInput, String>)
) {
    try {
        // The request runs on Dispatchers.Default; history and the response are then handled back
        // on the caller's context.
        val (input, userText) = withContext(Dispatchers.Default) {
            request()
        }
        // History keeps at most 300 characters of the user's text.
        val entry = HistoryEntry("user", userText.take(300))
        val history = conversationHistory
        history.addLast(entry)
        // Keep only the 10 most recent entries.
        while (conversationHistory.size > 10) {
            conversationHistory.removeFirst()
        }
        handleResponse(presenter.present(input))
    } catch (e: VoiceApiException) {
        Logger2.error(e.message)
        // Only the exact message "not_signed_in" leads to the signed-out state.
        processAfterFailure(
            if (e.message == "not_signed_in") state.signedOut else state.failure,
        )
    } catch (e: Exception) {
        Logger2.warn()
        processAfterFailure(state.failure)
    }
}
