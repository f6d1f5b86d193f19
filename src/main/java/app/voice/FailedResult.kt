/*
 * Failure outcome carrying a message, printed by toString as Failed.
 */
package app.voice

data class FailedResult(val message: String) : VoiceCallbacks {
    override fun toString(): String = "Failed(message=$message)"
}
