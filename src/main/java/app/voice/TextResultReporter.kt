package app.voice

import kotlin.jvm.internal.Lambda

class TextResultReporter(
    val owner: SpeechRecognizerHolder,
    val text: String,
    val caseIndex: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Case 0 treats the text as an error key. Any other index delivers it as the final transcript,
     * which the controller sends as a request. Both do nothing once the session was stopped.
     */
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                owner.fail(text)
                Unit
            }
            else -> {
                owner.deliverFinal(text)
                Unit
            }
        }
    }
}
