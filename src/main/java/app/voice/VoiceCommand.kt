package app.voice

import kotlinx.serialization.Serializable

/**
 * One reply of the voice assistant (`{brand}/voice-assistant`): either a spoken answer
 * ([PASSTHROUGH_INTENTS]) or an app intent for the waiter screen with its order, item and quantity.
 */
@Serializable
data class VoiceCommand(
    val action: String? = null,
    val appIntent: String? = null,
    val orderId: String? = null,
    val orderKey: String? = null,
    val itemName: String? = null,
    val rawItem: String? = null,
    val quantity: Int? = null,
    val answer: String? = null,
    val message: String? = null,
    val text: String? = null,
    val items: List<String>? = null,
    val choices: List<String>? = null,
    val needsConfirmation: Boolean? = null,
) {
    companion object {
        /** Replies that are only spoken; everything but "explain" is shown as an error. */
        val PASSTHROUGH_INTENTS = setOf("explain", "error", "unknown", "unsupported", "not_allowed")

        /** App intents that always ask first. */
        val CONFIRM_ACTIONS = setOf("mark_paid", "remove_item", "call_bill")

        /** Actions run without a confirmation. */
        val DIRECT_INTENTS = setOf("list_ready", "read_order", "open_order", "open_table")
    }
}

/** What the waiter screen did with an intent. */
typealias CommandResult = VoiceCallbacks

/** An intent the waiter screen does not handle. */
object VoiceIgnored : VoiceCallbacks

internal val VoiceCallbacks.phrase: String
    get() = when (this) {
        is OkResult -> message
        is FailedResult -> message
        is NavigatedResult -> message.orEmpty()
        else -> ""
    }

/** The command's own reply text, taken the way [VoiceController.handleCommand] takes it. */
internal val VoiceCommand.reply: String? get() = answer ?: message ?: text

internal val VoiceCallbacks.isError: Boolean get() = this is FailedResult

/** Receives what a recognizer session hears. */
interface ListeningSink {
    fun onRmsChanged(rms: Float)
    fun onPartialText(text: String)
    fun onFinalText(text: String)
    fun onError(message: String)
}

/** Languages the platform recognizer lacks: they are recorded and recognised by the backend. */
object CloudSpeech {
    @Suppress("UNCHECKED_CAST")
    val LOCALES: Set<String> = LanguageLocales.RESTRICTED_LANGUAGES as Set<String>
}

/** The message shown for a failed voice turn; [error] is a Throwable or an error key. */
fun voiceErrorMessage(error: Any?, locale: String): String {
    val key = (error as? Throwable)?.message ?: error as? String
    val ru = locale == "ru"
    return when (key) {
        "not_signed_in" -> if (ru) "Войдите в аккаунт" else "Please sign in"
        "no_speech" -> if (ru) "Не расслышал" else "I didn't catch that"
        "mic_permission" -> if (ru) "Нет доступа к микрофону" else "Microphone permission needed"
        "mic_unavailable", "busy" -> if (ru) "Микрофон занят" else "Microphone unavailable"
        "unavailable" -> if (ru) "Язык не поддерживается" else "Language not supported"
        else -> if (ru) "Голосовой помощник недоступен" else "Voice assistant unavailable"
    }
}
