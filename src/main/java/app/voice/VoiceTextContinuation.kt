package app.voice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoiceTextContinuation(
    val controller: VoiceController,
    val text: String,
) {
    suspend fun invokeSuspend(): Pair<TextInput, String> {
        val backend = controller.backend
        val history = controller.conversationHistory.toList()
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
        // Only the request text is cut to 400 characters. The full text is returned, and history
        // later keeps only 300.
        val request = rawRequest.copy(text = text.take(400))
        val response = withContext(Dispatchers.IO) {
            backend.sendMenu(request)
        }
        return Pair(response, text)
    }
}
