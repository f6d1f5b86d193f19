/*
 * Runs a request on the Default dispatcher, records the user's text as a conversation turn, and
 * hands the presented command to handleCommand. Any failure becomes an error message in the
 * current locale.
 */
package app.voice

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

internal suspend fun VoiceController.runVoiceRequest(
    request: suspend (() -> Pair<VoiceCommand, String>)
) {
    try {
        val (input, userText) = withContext(Dispatchers.Default) {
            request()
        }
        // The user text is cut to 300 characters before it is stored.
        val entry = ConversationTurn("user", userText.take(300))
        val history = conversationHistory
        history.addLast(entry)
        // Keep only the 10 most recent entries.
        while (conversationHistory.size > 10) {
            conversationHistory.removeFirst()
        }
        handleCommand(handler.present(input))
    } catch (e: RecognitionException) {
        Logger2.error(e.message)
        showMessage(voiceErrorMessage(e, voiceContext.locale()), isError = true)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger2.warn()
        showMessage(voiceErrorMessage(null, voiceContext.locale()), isError = true)
    }
}
