/*
 * Builds and sends the same request as VoiceTextContinuation: context data, the five newest
 * history entries and the text as transcript, on the IO dispatcher.
 */
package app.voice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoiceTextFallbackContinuation(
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
        // Transcripts longer than 400 characters are cut, while the returned pair keeps the full
        // text.
        val request = rawRequest.copy(transcript = text.take(400))
        val response = withContext(Dispatchers.IO) {
            sendVoiceRequest(backend, request)
        }
        return Pair(response, text)
    }
}
