/*
 * Builds a voice request from the controller's context and its five most recent history entries,
 * sends it on the IO dispatcher, and pairs the reply with a fixed placeholder text for the caller.
 */
package app.voice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoiceMenuContinuation(
    val controller: VoiceController,
    val label: String?,
    val prompt: String?,
) {
    suspend fun invokeSuspend(): Pair<VoiceCommand, String> {
        val backend = controller.session
        val history = controller.history.toList()
        val context = controller.voiceContext
        val request = VoiceRequest(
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
        // label goes into audio and prompt into mimeType.
        val menuRequest = request.copy(audio = label, mimeType = prompt)
        val response = withContext(Dispatchers.IO) {
            sendVoiceRequest(backend, menuRequest)
        }
        return Pair(response, "[voice]")
    }
}
