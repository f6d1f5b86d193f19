/*
 * Sends typed text as a voice request built from the controller's context and its five newest
 * history entries, on the IO dispatcher, and returns the reply together with the text in the pair
 * that runVoiceRequest consumes.
 */
package app.voice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoiceTextContinuation(
    val controller: VoiceController,
    val text: String,
) {
    suspend fun invokeSuspend(): Pair<VoiceCommand, String> {
        val backend = controller.session
        val history = controller.history.toList()
        val context = controller.voiceContext
        val rawRequest = VoiceRequest(
            null,
            null,
            null,
            context.menuData(),
            context.locations(),
            context.locale(),
            context.currentPage(),
            history.takeLast(5),
            context.appContext(),
        )
        val request = rawRequest.copy(transcript = text.take(400))
        val response = withContext(Dispatchers.IO) {
            sendVoiceRequest(backend, request)
        }
        // The pair carries the full text, not the 400-character transcript.
        return Pair(response, text)
    }
}
