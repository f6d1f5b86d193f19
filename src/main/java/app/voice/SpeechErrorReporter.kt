/*
 * Maps a case number to a fixed error key and passes it to the recognizer holder's fail method,
 * returning Unit.
 */
package app.voice

import kotlin.jvm.internal.Lambda

/**
 * Cases 0, 1, 6 and any other index report "no_speech". Cases 3 and 5 report "mic_unavailable".
 * Nothing is reported once the session was stopped.
 */
class SpeechErrorReporter(
    val owner: SpeechRecognizerHolder,
    val caseIndex: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                owner.fail("no_speech")
                Unit
            }
            1 -> {
                owner.fail("no_speech")
                Unit
            }
            2 -> {
                // Case 2 is the only case reporting "mic_permission", and case 4 the only one
                // reporting "busy".
                owner.fail("mic_permission")
                Unit
            }
            3 -> {
                owner.fail("mic_unavailable")
                Unit
            }
            4 -> {
                owner.fail("busy")
                Unit
            }
            5 -> {
                owner.fail("mic_unavailable")
                Unit
            }
            6 -> {
                owner.fail("no_speech")
                Unit
            }
            else -> {
                owner.fail("no_speech")
                Unit
            }
        }
    }
}
