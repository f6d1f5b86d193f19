package app.voice

import kotlin.jvm.internal.Lambda

class TextResultReporter(
    val owner: SpeechRecognizerHolder,
    val text: String,
    val caseIndex: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Case 0 treats the text as an error key. Any other index stores it as the transcript and
     * sends it as a request. Both do nothing when stateHolder is null.
     */
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                owner.stateHolder?.reportError(text)
                Unit
            }
            else -> {
                val callback = owner.stateHolder
                if (callback != null) {
                    val vc = callback.owner as VoiceController
                    val uiState = vc.uiState
                    uiState.value = uiState.value.copy(
                        phase = ListeningState.Processing,
                        transcript = text
                    )
                    vc.launchRequest(VoiceTextContinuation(vc, text, null))
                }
                Unit
            }
        }
    }
}
